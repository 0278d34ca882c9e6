/*
 * Before alice starts, a second client logged on as bob leaves three messages for 201. On logon
 * the monitor fetches them and shows a dialog that counts them and starts with the first. Answer
 * opens a send dialog addressed to the sender's number. Delete and next deletes the shown message
 * on the server and moves on to the next one, with the count lowered by one.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/** Waiting messages are fetched and shown one after another; Answer; Delete and next. */
public class UserMessagesTest
{
    @Test
    public void fetchesAllWaitingMessagesAnswersAndDeletes() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            PrintWriter bobsClient = server.logOn("bob");
            // Bob's logon used ID 0x00000001, so the three messages take IDs 0x00000002 to
            // 0x00000004; their texts are "Note 1" to "Note 3", URL-escaped.
            for (int i = 1; i <= 3; i++)
                StandIn.sendLine(bobsClient, "<CTICMD><REQUEST>SENDUSERMESSAGE</REQUEST><USERMESSAGE>Note%20" + i
                    + "</USERMESSAGE><PHONETO>201</PHONETO><ID>0x0000000" + (i + 1) + "</ID></CTICMD>");
            server.waitFor("IN ", "Note%203");

            Gui.started(server.args("alice"));
            JDialog dlg = Gui.dialog("You have 3 new messages");
            String strShown = Gui.text(dlg);
            assertTrue(strShown, strShown.contains(" from Bob Jones [202]"));
            assertTrue(strShown, strShown.contains("Note 1"));

            Gui.click(dlg, "Answer");
            JDialog dlgAnswer = Gui.dialog("Send Message");
            assertEquals("202", Gui.find(dlgAnswer, JTextField.class, 0).getText());
            Gui.click(dlgAnswer, "Cancel");

            Gui.click(dlg, "Delete and next");
            assertNotNull(server.waitFor("IN ", "DELETEUSERMESSAGE", "<MESSAGEID>0x00000001</MESSAGEID>"));
            Gui.dialog("You have 2 new messages");
            // The same dialog stays open and now shows the second note.
            assertTrue(Gui.text(dlg).contains("Note 2"));
        }
    }
}
