package com.evvenex.ctimonitor;

import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_BUSY;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_IDLE;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_RINGING;
import static org.junit.Assert.assertEquals;

import com.evvenex.tapi.gui.Besetztlampe;

import org.junit.Test;

/** On the own line, answer, hang up, reject and redirect a ringing call. */
public class OwnLineTest
{
    @Test
    public void answersHangsUpRejectsAndRedirects() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));
            Besetztlampe alice = Gui.lamp(wnd, "Alice Smith");
            Besetztlampe bob = Gui.lamp(wnd, "Bob Jones");

            server.command("call 201 0301 Outside");
            Gui.waitForCall(alice, BUSY_LAMP_STATE_RINGING, "Outside");
            Gui.menu(alice, "m_jpopupAction", "Answer call");
            Gui.waitForState(alice, BUSY_LAMP_STATE_BUSY);
            Gui.menu(alice, "m_jpopupAction", "Hangup call");
            Gui.waitForState(alice, BUSY_LAMP_STATE_IDLE);

            server.command("call 201 0301 Outside");
            Gui.waitForCall(alice, BUSY_LAMP_STATE_RINGING, "Outside");
            Gui.menu(alice, "m_jpopupAction", "Reject call");
            Gui.waitForState(alice, BUSY_LAMP_STATE_IDLE);
            assertEquals(2, server.count("IN ", "LINEDROPCALL", "<LINEID>0x00000001</LINEID>"));

            server.command("call 201 0301 Outside");
            Gui.waitForCall(alice, BUSY_LAMP_STATE_RINGING, "Outside");
            // The redirect submenu names each target as its display name followed by its number in
            // brackets.
            Gui.menu(alice, "m_jpopupAction", "Redirect call to", "Bob Jones [202]");
            Gui.waitForCall(bob, BUSY_LAMP_STATE_RINGING, "Outside");
            // Once the call rings at bob, the own line has let it go.
            Gui.waitForState(alice, BUSY_LAMP_STATE_IDLE);
        }
    }
}
