/*
 * Checks the static helpers of EstosTAPISrvMessageTools. Commands take ids from a shared counter
 * and escape their texts for XML. Numeric reply values are read from hexadecimal tags as signed
 * ints, and messages are sorted into types. Error codes are turned into texts through the resource
 * bundle that the test installs.
 */
package com.evvenex.ctiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvenex.ctimonitor.EstosTAPISrvClientResBundle;

import org.junit.Test;

/** The protocol helpers for callers: commands with fresh ids and escaped texts, reply parts, error texts. */
public class MessageToolsTest
{
    @Test
    public void buildsCommandsWithFreshIdsAndEscapedTexts()
    {
        String strFirst = EstosTAPISrvMessageTools.getLineOpenCmd("0x00000001");
        // The user name's < and & come out as entities. In this call the client computer name
        // comes out empty while the login name is kept.
        String strLogin = EstosTAPISrvMessageTools.getLoginCmd("a<b&c", false, "host", true, "login");
        assertTrue(strLogin.contains("<USER>a&lt;b&amp;c</USER>"));
        assertTrue(strLogin.contains("<CLIENTCOMPUTERNAME></CLIENTCOMPUTERNAME><CLIENTCOMPUTERUSERNAME>login</CLIENTCOMPUTERUSERNAME>"));
        int iFirst = EstosTAPISrvMessageTools.extractIntValue(strFirst, "ID");
        // Each command takes the next id, so two commands built in a row differ by one, whatever
        // value the counter started at.
        assertEquals(iFirst + 1, (int) EstosTAPISrvMessageTools.extractIntValue(strLogin, "ID"));
        assertEquals("<CTICMD><REQUEST>KEEPALIFE</REQUEST></CTICMD>", EstosTAPISrvMessageTools.getKeepAlifeCmd());
    }

    @Test
    public void readsRepliesAndNamesTheirErrors()
    {
        String strReply = "<CTICMD><RESPONSE>LOGIN</RESPONSE><ID>0x00000001</ID><REPLY>0xFFFFFFE4</REPLY></CTICMD>";
        // 0xFFFFFFE4 read as a signed 32-bit value is -28, since 0x100000000 minus 0xFFFFFFE4 is
        // 0x1C.
        assertEquals(-28, (int) EstosTAPISrvMessageTools.extractIntValue(strReply, "REPLY"));
        // A tag that is absent from the message gives null, not zero.
        assertNull(EstosTAPISrvMessageTools.extractIntValue(strReply, "NUMLINES"));
        // A RESPONSE message is type 1, and a bare ERROR element is type 10000.
        assertEquals(1, EstosTAPISrvMessageTools.getTapiSrvMessageType(strReply));
        assertEquals(10000, EstosTAPISrvMessageTools.getTapiSrvMessageType("<ERROR>x</ERROR>"));

        // getErrorMsg takes its texts from m_resources, so the bundle must be set first. A code
        // with no text comes back as "Unknown Error: " followed by the number.
        EstosTAPISrvMessageTools.m_resources = new EstosTAPISrvClientResBundle();
        assertEquals("Unknown User", EstosTAPISrvMessageTools.getErrorMsg(-28));
        assertEquals("Success", EstosTAPISrvMessageTools.getErrorMsg(0));
        assertEquals("Unknown Error: -99", EstosTAPISrvMessageTools.getErrorMsg(-99));
    }
}
