/*
 * Runs the applet inside the AppletHost example under a German default locale against a StandIn
 * server. The first test gives the user as a page parameter, checks German texts on the own lamp
 * and in the settings menu, then closes the frame and expects LOGOFF. The second test gives no
 * Username, so the applet shows the connection settings dialog, which the test fills in with bob.
 * Both tests capture System.err while the host starts and require that no NullPointerException was
 * printed.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/** The applet in its host, with German texts under a German locale; closing stops it. */
public class AppletTest
{
    /**
     * Any reflection failure is rethrown unchecked so that this helper can run inside supplyAsync.
     * The cast to Object makes the array the one argument of invoke instead of being spread out as
     * its varargs.
     */
    static JFrame host(String[] args)
    {
        try
        {
            return (JFrame) Class.forName("AppletHost").getMethod("host", String[].class).invoke(null, (Object) args);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void runsInItsHostInGerman() throws Exception
    {
        // The applet picks its texts from the default locale. The expected German strings below
        // depend on this setting, which stays in force for later tests in the same JVM.
        Locale.setDefault(Locale.GERMANY);
        try (StandIn server = new StandIn())
        {
            // the example host is in the unnamed package, so it is called by name
            PrintStream stderr = System.err;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // Stderr is restored right after the host returns, so assertion messages print as
            // usual.
            System.setErr(new PrintStream(printed, true));
            // The host runs off the test thread with a 30 second limit, because init can open a
            // modal dialog that blocks until it is answered.
            JFrame frame = CompletableFuture.supplyAsync(() -> host(server.args("bob"))).get(30, TimeUnit.SECONDS);
            System.setErr(stderr);
            // the applet has no frame of its own, and building its window must not fail on that
            assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
            EstosTAPISrvClientApplet applet = (EstosTAPISrvClientApplet) frame.getContentPane().getComponent(0);
            EstosTAPIsrvClientGUIContent content = applet.m_mainwndMine.m_contentWindow;
            Gui.waitUntil("the lamps are shown", () -> content.getComponentCount() == 3 && content.isShowing());
            Gui.waitUntil("bob's line is the own line", () -> content.findBesetztlampeByLineId("0x00000002").isBusyLampOwner());
            assertEquals("Eigene Nebenstelle", ((JLabel) Gui.field(content.findBesetztlampeByLineId("0x00000002"), "m_jlabelName")).getText());
            assertTrue(Gui.item((javax.swing.JPopupMenu) Gui.field(content, "m_jpopupSettings"), "Große Fenster") != null);

            // WINDOW_CLOSING reaches the host's listener, which calls stop and destroy; LOGOFF is
            // the server-side proof of that, and DISPOSE_ON_CLOSE then hides the frame.
            Gui.onEdt(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
            assertNotNull(server.waitFor("IN ", "LOGOFF"));
            Gui.waitUntil("the frame is closed", () -> !frame.isShowing());
        }
    }

    @Test
    public void asksForTheUserThatThePageDoesNotGive() throws Exception
    {
        Locale.setDefault(Locale.GERMANY);
        try (StandIn server = new StandIn())
        {
            PrintStream stderr = System.err;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setErr(new PrintStream(printed, true));
            // The host call blocks while the modal settings dialog is open, so the dialog is found
            // and answered before the future is read.
            CompletableFuture<JFrame> hosted = CompletableFuture.supplyAsync(() -> host(new String[] {"ServerHostname=127.0.0.1", "ServerPort=" + server.port}));
            JDialog dlg = Gui.dialog("TAPI Verbindungseinstellungen");
            Gui.onEdt(() ->
            {
                // The third radio button and the third text field decide the user; the later check
                // shows that bob is taken as the own line.
                Gui.find(dlg, JRadioButton.class, 2).setSelected(true);
                Gui.find(dlg, JTextField.class, 2).setText("bob");
                return null;
            });
            Gui.click(dlg, "Ok");
            JFrame frame = hosted.get(30, TimeUnit.SECONDS);
            System.setErr(stderr);
            assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
            EstosTAPIsrvClientGUIContent content = ((EstosTAPISrvClientApplet) frame.getContentPane().getComponent(0)).m_mainwndMine.m_contentWindow;
            Gui.waitUntil("bob's line is the own line", () -> content.getComponentCount() == 3 && content.findBesetztlampeByLineId("0x00000002").isBusyLampOwner());
            Gui.onEdt(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
        }
    }
}
