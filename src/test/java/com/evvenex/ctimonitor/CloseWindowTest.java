/*
 * Starts alice's client with big lamps, moves the window's place, then calls suspend. The test
 * checks that the StandIn server receives LINECLOSE for all three lines and LOGOFF, and that
 * TAPIMonitor.properties in the working directory holds the user, the lamp size and the window's
 * place.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * Closing the window closes the lines, logs off and saves the settings with the window's
 * place, then exits; the part before the exit is suspend.
 */
public class CloseWindowTest
{
    @Test
    public void closesTheLinesLogsOffAndSavesTheSettings() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"), "BusyLampStartSize=big");
            // The place is set on the field itself, and its x of 40 is expected back as
            // WindowPositionX.
            wnd.m_contentWindow.location = new java.awt.Point(40, 50);
            wnd.suspend();

            for (String strLine : new String[] {"0x00000001", "0x00000002", "0x00000003"})
                assertNotNull(server.waitFor("IN ", "LINECLOSE", strLine));
            assertNotNull(server.waitFor("IN ", "LOGOFF"));
            Properties saved = new Properties();
            try (FileInputStream in = new FileInputStream("TAPIMonitor.properties"))
            {
                saved.load(in);
            }
            assertEquals("alice", saved.getProperty("Username"));
            assertEquals("big", saved.getProperty("BusyLampStartSize"));
            assertEquals("40", saved.getProperty("WindowPositionX"));
            assertEquals("300", saved.getProperty("WindowWidth"));
        }
    }
}
