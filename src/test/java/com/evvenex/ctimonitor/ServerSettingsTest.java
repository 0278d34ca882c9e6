package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.evvenex.tapi.gui.Besetztlampe;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/** New settings from the menu, then a reconnect with them. */
public class ServerSettingsTest
{
    @Test
    public void reconnectsWithTheNewUser() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));

            Gui.menu(wnd.m_contentWindow, "m_jpopupSettings", "Server settings...");
            JDialog dlg = Gui.dialog("Please choose your TAPI connection settings");
            Gui.onEdt(() ->
            {
                // Radio button 2 chooses an individual user, and text field 2 holds that user's
                // name.
                Gui.find(dlg, JRadioButton.class, 2).setSelected(true);
                Gui.find(dlg, JTextField.class, 2).setText("bob");
                return null;
            });
            Gui.click(dlg, "Ok");

            // The reconnect logs on as bob and logs off the earlier session. waitFor does not
            // check the order of the two.
            assertNotNull(server.waitFor("IN ", "LOGIN", "<USER>bob</USER>"));
            assertNotNull(server.waitFor("IN ", "LOGOFF"));
            // Ownership moves to 202's lamp only once the lamps are rebuilt for the new user.
            Gui.waitUntil("bob's line is the own line", () -> wnd.m_contentWindow.getComponentCount() == 3
                && Gui.lamp(wnd, "Bob Jones").isBusyLampOwner());
            Besetztlampe alice = Gui.lamp(wnd, "Alice Smith");
            assertFalse(alice.isBusyLampOwner());

            // bob is not the login name: the dialog offers him as the individual user, and Ok keeps him
            Gui.menu(wnd.m_contentWindow, "m_jpopupSettings", "Server settings...");
            Gui.click(Gui.dialog("Please choose your TAPI connection settings"), "Ok");
            // A count of 2 shows that Ok reconnects even when no setting changed.
            Gui.waitUntil("bob logs on again", () -> server.count("IN ", "LOGIN", "<USER>bob</USER>") == 2);
            Gui.waitUntil("the lamps are shown again", () -> wnd.m_contentWindow.getComponentCount() == 3
                && Gui.lamp(wnd, "Bob Jones").isBusyLampOwner());
            // the lamps of the earlier connections are not counted: the content is three lamps high
            EstosTAPIsrvClientGUIContent content = wnd.m_contentWindow;
            // Each small lamp is 24 pixels high, so three lines give 72. Lamps kept from earlier
            // connections would make it taller.
            assertEquals(3 * 24, (int) Gui.onEdt(() -> { content.doResize(); return content.getHeight(); }));
        }
    }
}
