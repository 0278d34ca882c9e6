/*
 * Opens the About box from the settings popup of a client logged on as alice, and checks its
 * version text and that the first label's icon is 64 pixels wide.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

/** The About box shows its image and text. */
public class AboutTest
{
    @Test
    public void showsTheAboutBox() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));
            // The English item text applies because Gui.start builds the window with Locale.US.
            Gui.menu(wnd.m_contentWindow, "m_jpopupSettings", "Info...");
            JDialog dlg = Gui.dialog("Info");
            assertTrue(Gui.text(dlg).contains("TAPI Monitor, Version 1.2.0.0"));
            assertEquals(64, Gui.find(dlg, JLabel.class, 0).getIcon().getIconWidth());
        }
    }
}
