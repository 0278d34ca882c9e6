package com.evvenex.ctimonitor;

import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_BUSY;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_IDLE;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_RINGING;
import static org.junit.Assert.assertEquals;

import com.evvenex.tapi.gui.Besetztlampe;

import java.io.PrintWriter;

import org.junit.Test;

/** The call events of another line show ringing, busy and idle, with the other party's name. */
public class WatchCallsTest
{
    @Test
    public void followsTheCallsOfAnotherLine() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));
            Besetztlampe bob = Gui.lamp(wnd, "Bob Jones");
            PrintWriter bobsPhone = server.logOn("bob");

            server.command("call 202 0301 Outside");
            Gui.waitForCall(bob, BUSY_LAMP_STATE_RINGING, "Outside");

            String strCall = "<LINEID>0x00000002</LINEID><CALLID>" + server.callOn("0x00000002") + "</CALLID>";
            StandIn.sendLine(bobsPhone, "<CTICMD><REQUEST>LINEANSWERCALL</REQUEST>" + strCall + "<ID>0x00000002</ID></CTICMD>");
            Gui.waitForState(bob, BUSY_LAMP_STATE_BUSY);
            // While busy, the lamp's second text line still shows the caller's name.
            assertEquals("Outside", bob.getBusyLampText2());

            StandIn.sendLine(bobsPhone, "<CTICMD><REQUEST>LINEDROPCALL</REQUEST>" + strCall + "<ID>0x00000003</ID></CTICMD>");
            // After the drop the lamp is idle and its call text is empty.
            Gui.waitForCall(bob, BUSY_LAMP_STATE_IDLE, "");
        }
    }
}
