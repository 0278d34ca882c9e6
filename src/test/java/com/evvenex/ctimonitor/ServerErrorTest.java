package com.evvenex.ctimonitor;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;

import org.junit.Test;

/** The server going away closes quietly; an error message from the server is shown. */
public class ServerErrorTest
{
    @Test
    public void closesQuietlyWhenTheServerStopsAndShowsServerErrors() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));

            server.command("stop");
            Gui.waitUntil("the lamps are removed", () -> wnd.m_contentWindow.getComponentCount() == 0);
            assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JDialog && w.isShowing()));

            wnd.wakeUp();
            Gui.waitUntil("the lamps are back", () -> wnd.m_contentWindow.getComponentCount() == 3);
            server.command("error Disk full");
            JDialog dlg = Gui.dialog("Tapi Server Error:");
            assertTrue(Gui.text(dlg).contains("Errormessage from Server\nDisk full\n"));
            Gui.click(dlg, "OK");
            // Dismissing the server error leaves the client disconnected, with no lamps.
            Gui.waitUntil("the lamps are removed", () -> wnd.m_contentWindow.getComponentCount() == 0);
        }
    }
}
