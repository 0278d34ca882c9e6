package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;

import com.evvenex.tapi.gui.Besetztlampe;

import javax.swing.JMenu;

import org.junit.Test;

/** Lines created, changed and removed while the program runs. */
public class LinesChangeTest
{
    @Test
    public void followsCreatedChangedAndRemovedLines() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));

            // The arguments of create are the line id, user name, number, and display name (which
            // may contain spaces).
            server.command("create 0x00000004 dave 204 Dave Brown");
            Gui.waitUntil("dave's lamp shows", () -> wnd.m_contentWindow.getComponentCount() == 4);
            Besetztlampe dave = Gui.lamp(wnd, "Dave Brown");
            Gui.waitUntil("dave's absent state is read", () -> "dave".equals(dave.getBusyLampUserName()));
            assertEquals("204", dave.getBusyLampTelNumber());
            // the lamp is joined to the owner's redirect targets
            Gui.item((JMenu) Gui.field(Gui.lamp(wnd, "Alice Smith"), "m_jmenuRedirectTo"), "Dave Brown [204]");

            server.command("change 0x00000004 dave 205 Dave Brown-Smith");
            Gui.waitUntil("dave's lamp is changed", () -> "Dave Brown-Smith".equals(dave.getBusyLampText1()));
            assertEquals("205", dave.getBusyLampTelNumber());

            server.command("remove 0x00000004");
            Gui.waitUntil("dave's lamp is gone", () -> wnd.m_contentWindow.getComponentCount() == 3);
            // the new line is opened once when created and once when changed, not twice each time
            Gui.waitUntil("the line's calls are asked for", () -> server.count("IN ", "LINENEWCALLS", "0x00000004") >= 2);
            assertEquals(2, server.count("IN ", "LINEOPEN", "0x00000004"));
        }
    }
}
