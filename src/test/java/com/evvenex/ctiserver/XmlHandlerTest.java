/*
 * Feeds single server lines to an EstosTAPISrvXMLHandler whose message handler records each
 * callback it gets as a string in calls. parse clears the list, parses one line and returns the
 * list, so each assertion sees only that line's callbacks. The tests check which handler method a
 * response or event reaches and with what decoded values, and that optional call-info tags arrive
 * as null. They also check that no callback is made for a line that lacks a required tag, has a
 * value that is not a number, or has a root other than CTICMD.
 */
package com.evvenex.ctiserver;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The XML handler's dispatch of one server line, and its missing-parameter and number errors. */
public class XmlHandlerTest
{
    /**
     * Shared by the anonymous handler and parse; JUnit makes a new instance for each test method,
     * so entries never carry over from one test to another.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Overrides only the callbacks these tests expect; any other callback falls through to
     * DefaultEstosTAPISrvMessageHandler.
     */
    private final EstosTAPISrvXMLHandler xml = new EstosTAPISrvXMLHandler(new DefaultEstosTAPISrvMessageHandler()
    {
        public void doResponseSendUserMessage(String ID, long REPLY)
        {
            // The cast to int makes a REPLY of 0xFFFFFFE0 read as -32.
            calls.add("SendUserMessage " + ID + " " + (int) REPLY);
        }
        public void doResponseDeleteUserMessage(String ID, long REPLY)
        {
            calls.add("DeleteUserMessage " + ID);
        }
        public void doResponseLineDetails(String ID, long LINEID, String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, long ACCESS, long REPLY)
        {
            // Records the decoded numbers, so 0x0000000A shows as 10 and 0x00000018 as 24.
            calls.add("LineDetails " + LINEID + " " + DISPLAYNAME + " " + ACCESS);
        }
        public void doResponseLineDetails2(String ID, long LINEID, String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, long ACCESS, long REPLY)
        {
            calls.add("LineDetails2 " + LINEID + " " + DISPLAYNAME + " " + ACCESS);
        }
        public void doResponseNumlines(String ID, long NUMLINES, long REPLY)
        {
            calls.add("Numlines " + NUMLINES);
        }
        public void doEventLineCallInfo(long LINEID, long CALLID, long CALLSTATE, long CALLSTATEDETAIL, long CALLINFOSTATE, String MSN, String MSNNAME,
            String MSNLINK, String PAN, String PANNAME, String PANLINK, String CONNECTEDID, String CONNECTEDIDNAME, String CONNECTEDIDLINK,
            String REDIRECTINGID, String REDIRECTINGIDNAME, String REDIRECTIONID, String REDIRECTIONIDNAME, long ORIGIN, long REASON)
        {
            // Records only the parts that the tests vary; a missing tag shows as the text null.
            calls.add("CallInfo " + CALLID + " " + PAN + " " + PANNAME + " " + REDIRECTIONIDNAME + " " + ORIGIN);
        }
        public void doErrorMessage(String strMessage)
        {
            calls.add("Error " + strMessage);
        }
    });

    private List<String> parse(String strMessage)
    {
        calls.clear();
        xml.parseString(strMessage);
        return calls;
    }

    @Test
    public void dispatchesEachResponseToItsOwnHandlerMethod()
    {
        // The REPLY comes through as signed -32, while the ID stays the hex string that was sent.
        assertEquals(List.of("SendUserMessage 0x00000007 -32"),
            parse("<CTICMD><RESPONSE>SENDUSERMESSAGE</RESPONSE><ID>0x00000007</ID><REPLY>0xFFFFFFE0</REPLY></CTICMD>"));
        String strDetails = "<ID>0x00000002</ID><REPLY>0x00000000</REPLY><LINEID>0x0000000A</LINEID><LINENAME>210</LINENAME>"
            + "<DISPLAYNAME>Dave Brown</DISPLAYNAME><PICKUPNUMBER>210</PICKUPNUMBER><ACCESS>0x00000018</ACCESS></CTICMD>";
        // LINEDETAILS and LINEDETAILS2 share one body but reach separate methods.
        assertEquals(List.of("LineDetails 10 Dave Brown 24"), parse("<CTICMD><RESPONSE>LINEDETAILS</RESPONSE>" + strDetails));
        assertEquals(List.of("LineDetails2 10 Dave Brown 24"), parse("<CTICMD><RESPONSE>LINEDETAILS2</RESPONSE>" + strDetails));
        // An ERROR line outside CTICMD goes to doErrorMessage with its text.
        assertEquals(List.of("Error Disk full"), parse("<ERROR>Disk full</ERROR>"));
    }

    @Test
    public void takesOptionalCallInfoPartsAsNull()
    {
        String strCall = "<CTICMD><EVENT>LINECALLINFO</EVENT><LINEID>0x00000001</LINEID>"
            + "<CALLID>0x00000100</CALLID><CALLSTATE>0x00000002</CALLSTATE><CALLSTATEDETAIL>0x00000000</CALLSTATEDETAIL>"
            + "<CALLINFOSTATE>0x00000000</CALLINFOSTATE><MSN>201</MSN><ORIGIN>0x00000004</ORIGIN><REASON>0x00000000</REASON>";
        // Without PAN, PANNAME or REDIRECTIONIDNAME the event is still dispatched, with those
        // strings null; CALLID 0x00000100 is 256.
        assertEquals(List.of("CallInfo 256 null null null 4"), parse(strCall + "</CTICMD>"));
        assertEquals(List.of("CallInfo 256 0301 Outside Bob Jones 4"),
            parse(strCall + "<PAN>0301</PAN><PANNAME>Outside</PANNAME><REDIRECTIONID>202</REDIRECTIONID><REDIRECTIONIDNAME>Bob Jones</REDIRECTIONIDNAME></CTICMD>"));
    }

    @Test
    public void dropsMessagesWithMissingPartsOrBadNumbers()
    {
        // The NUMLINES tag is missing, so nothing is dispatched.
        assertEquals(List.of(), parse("<CTICMD><RESPONSE>NUMLINES</RESPONSE><ID>0x00000002</ID><REPLY>0x00000000</REPLY></CTICMD>"));
        // "many" does not parse as a number, so the line is dropped.
        assertEquals(List.of(), parse("<CTICMD><RESPONSE>NUMLINES</RESPONSE><ID>0x00000002</ID><REPLY>0x00000000</REPLY><NUMLINES>many</NUMLINES></CTICMD>"));
        // The root is not CTICMD, so the line is ignored.
        assertEquals(List.of(), parse("<OTHER><RESPONSE>NUMLINES</RESPONSE></OTHER>"));
        // With every tag present and numeric, the same response is dispatched, with 0x00000003
        // read as 3.
        assertEquals(List.of("Numlines 3"),
            parse("<CTICMD><RESPONSE>NUMLINES</RESPONSE><ID>0x00000002</ID><REPLY>0x00000000</REPLY><NUMLINES>0x00000003</NUMLINES></CTICMD>"));
    }
}
