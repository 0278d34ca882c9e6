/*
 * Drives the absence dialog on alice's own lamp, checks the SETLINEABSENTSTATE request that the
 * StandIn server receives and the tooltip rebuilt from the server's answer, then clears the
 * absence again. A second client then logs on as bob and sets bob's absence, and alice's window
 * must show it on bob's lamp. The default time zone changes here for the rest of the test,
 * including the SimpleDateFormat that builds the expected DATEFROM.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvenex.tapi.gui.Besetztlampe;
import com.toedter.calendar.JCalendar;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.Test;

/** Set and clear the own absence; other lines' absence shows as icon and tooltip. */
public class AbsenceTest
{
    @Test
    public void setsAndClearsAbsenceAndShowsOthers() throws Exception
    {
        // the absence is set in the afternoon: the local time is 15 o'clock
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24)));
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));
            Besetztlampe alice = Gui.lamp(wnd, "Alice Smith");
            // The lamp's user name is taken as the sign that alice's absent state has been read,
            // so the menu is only used after that.
            Gui.waitUntil("alice's absent state is read", () -> "alice".equals(alice.getBusyLampUserName()));

            Gui.menu(alice, "m_jpopupAction", "I am out of office...");
            JDialog dlg = Gui.dialog("Absent");
            Gui.onEdt(() ->
            {
                // The item text has a trailing space as the combo box holds it; the request below
                // carries 0x00000002 for this choice.
                Gui.find(dlg, JComboBox.class, 0).setSelectedItem("Meeting ");
                Gui.find(dlg, JCheckBox.class, 0).setSelected(true);
                // Together with the date picked below, this end time reaches the server as DATETO
                // 24.12.2027 15:00:00.
                Gui.find(dlg, JComboBox.class, 1).setSelectedItem("15:00");
                Gui.find(dlg, JTextArea.class, 0).setText("At the customer");
                return null;
            });
            Gui.click(dlg, "Change...");
            JDialog dlgDate = Gui.dialog("Pick a date");
            // GregorianCalendar counts months from 0, so 11 is December and the dialog shows
            // 24.12.2027.
            Gui.onEdt(() -> { Gui.find(dlgDate, JCalendar.class, 0).setCalendar(new GregorianCalendar(2027, 11, 24)); return null; });
            Gui.click(dlgDate, "Ok");
            Gui.waitUntil("the date is taken", () -> Gui.text(dlg).contains("24.12.2027"));
            // DATEFROM holds the time of the Ok click, so only date and hour are compared. The
            // value is formatted once before the click and again after the request arrives, so an
            // hour that changes in between still matches one of them.
            SimpleDateFormat hour = new SimpleDateFormat("dd.MM.yyyy HH:");
            String strFrom = "<DATEFROM>" + hour.format(new Date());
            Gui.click(dlg, "Ok");

            // The message travels percent-encoded, with each space written as %20.
            String strSet = server.waitFor("IN ", "SETLINEABSENTSTATE", "<USERNAME>alice</USERNAME><ABSENTSTATE>0x00000002</ABSENTSTATE>",
                "<MESSAGE>At%20the%20customer</MESSAGE>", "<DATETO>24.12.2027 15:00:00</DATETO>");
            assertTrue(strSet, strSet.contains(strFrom) || strSet.contains("<DATEFROM>" + hour.format(new Date())));
            // the server's answer rebuilds the text
            Gui.waitUntil("alice is absent", () -> alice.isBusyLampAbsent()
                && "<html>Absent - Alice Smith [201]<BR>Meeting until 24.12.2027 15:00:00<BR>At the customer".equals(alice.getToolTipText()));

            // Clearing must both drop the tooltip and send absent state 0 for alice.
            Gui.menu(alice, "m_jpopupAction", "I am in the office");
            Gui.waitUntil("alice is back", () -> !alice.isBusyLampAbsent());
            assertNull(alice.getToolTipText());
            assertNotNull(server.waitFor("IN ", "SETLINEABSENTSTATE", "<USERNAME>alice</USERNAME><ABSENTSTATE>0x00000000</ABSENTSTATE>"));

            PrintWriter bobsClient = server.logOn("bob");
            StandIn.sendLine(bobsClient, "<CTICMD><REQUEST>SETLINEABSENTSTATE</REQUEST><LINEID>0x00000002</LINEID><ID>0x00000002</ID>"
                + "<USERNAME>bob</USERNAME><ABSENTSTATE>0x00000003</ABSENTSTATE><MESSAGE>Back%20on%20Monday</MESSAGE><DATEFROM></DATEFROM><DATETO></DATETO></CTICMD>");
            Besetztlampe bob = Gui.lamp(wnd, "Bob Jones");
            Gui.waitUntil("bob is absent", () -> bob.isBusyLampAbsent());
            // State 3 shows as Holiday, the decoded message ends the text, and with empty dates no
            // "until" part is written.
            assertTrue(bob.getToolTipText().contains("Holiday"));
            assertTrue(bob.getToolTipText().endsWith("Back on Monday"));
            assertFalse(bob.getToolTipText().contains("until"));
        }
    }
}
