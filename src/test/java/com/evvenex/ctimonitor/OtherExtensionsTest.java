package com.evvenex.ctimonitor;

import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_BUSY;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_IDLE;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvenex.tapi.gui.Besetztlampe;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** On another extension, begin a call, pick up its ringing call and send it a message. */
public class OtherExtensionsTest
{
    @Test
    public void beginsCallsPicksUpAndSendsMessages() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));
            Besetztlampe alice = Gui.lamp(wnd, "Alice Smith");
            Besetztlampe bob = Gui.lamp(wnd, "Bob Jones");
            Besetztlampe carol = Gui.lamp(wnd, "Carol White");

            Gui.menu(bob, "m_jpopupAction", "Begin call");
            // The call is placed from the own line, so bob rings with Alice Smith as the caller
            // while alice goes busy with Bob Jones.
            Gui.waitForCall(bob, BUSY_LAMP_STATE_RINGING, "Alice Smith");
            Gui.waitForCall(alice, BUSY_LAMP_STATE_BUSY, "Bob Jones");
            Gui.menu(alice, "m_jpopupAction", "Hangup call");
            Gui.waitForState(bob, BUSY_LAMP_STATE_IDLE);

            server.command("call 203 0301 Outside");
            Gui.waitForCall(carol, BUSY_LAMP_STATE_RINGING, "Outside");
            // Picking up moves the ringing call to the own line, so alice rings with Outside and
            // carol falls back to idle.
            Gui.menu(carol, "m_jpopupAction", "Pickup call");
            Gui.waitForCall(alice, BUSY_LAMP_STATE_RINGING, "Outside");
            Gui.waitForState(carol, BUSY_LAMP_STATE_IDLE);

            Gui.menu(bob, "m_jpopupAction", "Send Message");
            JDialog dlg = Gui.dialog("Send Message");
            // the server's events still reach the lamps while the dialog is open
            server.command("call 203 0302 Caller");
            Gui.waitForCall(carol, BUSY_LAMP_STATE_RINGING, "Caller");
            // The dialog opened from bob's lamp fills in bob's number, 202, as the receiver.
            assertEquals("202", Gui.find(dlg, JTextField.class, 0).getText());
            Gui.onEdt(() -> { Gui.find(dlg, JTextArea.class, 0).setText("Lunch at noon"); return null; });
            Gui.click(dlg, "Send and Close");
            // The text reaches the server URL-escaped, with each space as %20, and is addressed to
            // 202.
            assertTrue(server.waitFor("IN ", "SENDUSERMESSAGE", "Lunch%20at%20noon", "<PHONETO>202</PHONETO>") != null);

            // a message to a number that no line has is refused by the server, and the user is told
            Gui.menu(bob, "m_jpopupAction", "Send Message");
            JDialog dlgUnknown = Gui.dialog("Send Message");
            Gui.onEdt(() -> { Gui.find(dlgUnknown, JTextField.class, 0).setText("999"); return null; });
            Gui.click(dlgUnknown, "Send and Close");
            assertTrue(Gui.text(Gui.dialog("Error while sending user message")).contains("Unknown Phonenumber"));
        }
    }
}
