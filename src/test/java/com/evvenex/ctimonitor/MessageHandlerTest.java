package com.evvenex.ctimonitor;

import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_BUSY;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_IDLE;
import static com.evvenex.tapi.gui.Besetztlampe.BUSY_LAMP_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvenex.tapi.gui.Besetztlampe;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/** The mapping of call states to lamp states, and the absent-reason text. */
public class MessageHandlerTest
{
    private final EstosTAPIsrvClientGUIContent content = new EstosTAPIsrvClientGUIContent(Locale.US,
        ResourceBundle.getBundle("com.evvenex.ctimonitor.EstosTAPISrvClientResBundle", Locale.US));
    private final Besetztlampe lamp = content.addLamp("0x00000001");
    private final EstosTAPISrvMessageHandler handler = new EstosTAPISrvMessageHandler(content);

    @Test
    public void mapsCallStatesToLampStatesWithRingingFirst()
    {
        // A new call alone leaves the lamp idle until a state or info arrives.
        handler.doEventLineNewCall(1, 0x100);
        assertEquals(BUSY_LAMP_STATE_IDLE, lamp.getBusyLampState());
        handler.doEventLineCallState(1, 0x100, 0x2, 0, 0);                 // offering
        assertEquals(BUSY_LAMP_STATE_RINGING, lamp.getBusyLampState());
        handler.doEventLineCallState(1, 0x100, 0x100, 0, 0);               // connected
        assertEquals(BUSY_LAMP_STATE_BUSY, lamp.getBusyLampState());

        handler.doEventLineNewCall(1, 0x101);
        handler.doEventLineCallInfo(1, 0x101, 0x2, 0, 0, "201", null, null, "0301", "", null, null, null, null, null, null, null, null, 0x4, 0);
        // Call 0x100 is still connected while 0x101 is offering, yet the lamp rings: ringing takes
        // precedence over busy.
        assertEquals(BUSY_LAMP_STATE_RINGING, lamp.getBusyLampState());
        assertEquals("0301", lamp.getBusyLampText2());                      // no name: the number

        handler.doEventLineCallState(1, 0x101, 0x4000 | 0x2, 0, 0);         // disconnected wins
        assertEquals(BUSY_LAMP_STATE_BUSY, lamp.getBusyLampState());
        handler.doEventLineCallDestroy(1, 0x100);
        handler.doEventLineCallDestroy(1, 0x101);
        // The lamp goes idle only once every call on the line is destroyed.
        assertEquals(BUSY_LAMP_STATE_IDLE, lamp.getBusyLampState());

        handler.doEventLineNewCall(1, 0x102);                               // outbound: busy whatever the state
        handler.doEventLineCallInfo(1, 0x102, 0x10, 0, 0, "201", null, null, "202", "Bob Jones", null, null, null, null, null, null, null, null, 0x1, 0);
        assertEquals(BUSY_LAMP_STATE_BUSY, lamp.getBusyLampState());
        assertEquals("Bob Jones", lamp.getBusyLampText2());
    }

    @Test
    public void buildsTheAbsentReasonText()
    {
        // %0D%0A in the message becomes <BR>, state 3 reads Holiday, and date and time join after
        // "until".
        assertEquals("<html>Absent - Bob [202]<BR>Holiday until 24.12.2027 15:00:00<BR>sun<BR>sea",
            content.buildAbsentReason("Bob", "202", 3, "sun%0D%0Asea", "24.12.2027", "15:00:00"));
        // State 7 gives an empty reason, and null dates leave out the "until" part.
        assertEquals("<html>Absent - Bob [202]<BR><BR>away", content.buildAbsentReason("Bob", "202", 7, "away", null, null));

        lamp.setBusyLampText1("Alice Smith");
        // These dates give no "until" part; the brackets are empty because the lamp has no number,
        // and the empty message leaves a trailing <BR>.
        handler.doEventNewAbsentState(1, "alice", 1, "", "30.12.1899 00:00:00", "30.12.1899 00:00:00");
        assertTrue(lamp.isBusyLampAbsent());
        assertEquals("<html>Absent - Alice Smith []<BR>Not in the office <BR>", lamp.getToolTipText());
        // State 0 clears the absence, so the tooltip becomes null.
        handler.doEventNewAbsentState(1, "alice", 0, "", "30.12.1899 00:00:00", "30.12.1899 00:00:00");
        assertEquals(null, lamp.getToolTipText());
    }
}
