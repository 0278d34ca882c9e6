/*
 * Starts the program twice and expects an error dialog each time: once against a port with no
 * listener, once with a user the StandIn server does not know. The first start also passes one of
 * each kind of argument, and after the dialog is answered the test reads the parsed values from
 * the content window.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * No server and an unknown user each end in a dialog; the start arguments are parsed on
 * the way (key=value, yes/ja/1/true, style and size names, wrong arguments skipped).
 */
public class LogonErrorsTest
{
    @Test
    public void reportsNoServerAndUnknownUser() throws Exception
    {
        // Binding port 0 yields a free port that is closed again at once, so nothing listens there
        // and the connection must fail.
        int iClosedPort;
        try (ServerSocket free = new ServerSocket(0))
        {
            iClosedPort = free.getLocalPort();
        }
        // "Garbage" has no '=' and must be skipped without stopping the start; "YES" in capitals
        // must still count as yes.
        CompletableFuture<EstosTAPISrvClientMainWnd> start = Gui.start("Username=alice", "ServerHostname=127.0.0.1",
            "ServerPort=" + iClosedPort, "UseComputerName=YES", "BusyLampStartSize=big", "BusyLampStartStyle=modern", "Garbage");
        JDialog dlg = Gui.dialog("Error while connecting");
        assertTrue(Gui.text(dlg).contains("Error Connection to host 127.0.0.1:" + iClosedPort));
        // The start only returns once the dialog is answered.
        Gui.click(dlg, "OK");
        EstosTAPIsrvClientGUIContent content = start.get(30, TimeUnit.SECONDS).m_contentWindow;
        assertTrue(content.bUseComputerName);
        // With UseComputerName on, the local host name replaces the given user name.
        assertEquals(InetAddress.getLocalHost().getHostName(), content.strTAPIServerUsername);
        assertTrue(content.m_bCurrentSize);
        // The style name "modern" must be stored as style 3.
        assertEquals(3, content.m_iCurrentStyle);

        try (StandIn server = new StandIn())
        {
            start = Gui.start(server.args("nobody"));
            JDialog dlgLogon = Gui.dialog("Error while logging on");
            assertTrue(Gui.text(dlgLogon).contains("Unknown User"));
            Gui.click(dlgLogon, "OK");
            // After a failed logon no lamps are shown.
            assertEquals(0, start.get(30, TimeUnit.SECONDS).m_contentWindow.getComponentCount());
        }
    }
}
