/*
 * With no arguments the monitor takes its settings from TAPIMonitor.properties in the working
 * directory. The test first deletes the file, cancels the settings dialog that the first run
 * opens, and checks that the client stays offline with nothing sent. A second start in the same
 * test steps through the dialog's checks in order (user name, server, port number) before Ok is
 * accepted. Gui.start returns a future that completes with the window once the dialog is done, so
 * the test can drive the dialog while the start is still waiting. refused handles one rejected Ok,
 * and load reads back the saved file.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * With no arguments the settings come from TAPIMonitor.properties, which the first run
 * creates; the settings dialog refuses incomplete input, Cancel stays offline, confirmed values are
 * used and saved.
 */
public class StartWithPropertiesTest
{
    /**
     * A relative path, resolved against the test JVM's working directory; load reads from the same
     * place what the monitor saved.
     */
    static final File PROPERTIES = new File("TAPIMonitor.properties");

    @Test
    public void firstRunAsksForTheSettingsAndSavesThem() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            PROPERTIES.delete();
            CompletableFuture<EstosTAPISrvClientMainWnd> offline = Gui.start();
            JDialog dlg = Gui.dialog("Please choose your TAPI connection settings");
            // The first run writes the file before the dialog closes, with 7202 as the default
            // port, and the dialog shows the same value.
            assertEquals("7202", load().getProperty("ServerPort"));
            assertEquals("7202", Gui.find(dlg, JTextField.class, 1).getText());
            Gui.click(dlg, "Cancel");
            assertEquals(0, offline.get(30, TimeUnit.SECONDS).m_contentWindow.getComponentCount());
            assertEquals(0, server.count("IN "));

            // second start: the file holds no server yet, so the dialog opens again
            CompletableFuture<EstosTAPISrvClientMainWnd> start = Gui.start();
            JDialog dlgAgain = Gui.dialog("Please choose your TAPI connection settings");
            JTextField host = Gui.find(dlgAgain, JTextField.class, 0);
            JTextField port = Gui.find(dlgAgain, JTextField.class, 1);
            JTextField user = Gui.find(dlgAgain, JTextField.class, 2);
            // The third radio button is the individual-user choice, which makes the user field
            // required.
            Gui.onEdt(() -> { Gui.find(dlgAgain, JRadioButton.class, 2).setSelected(true); return null; });
            // The checks come in this order: user name, then server host, then port. Each refusal
            // is tested before the next field is filled.
            refused(dlgAgain, "You must enter a user name");
            Gui.onEdt(() -> { user.setText("alice"); return null; });
            refused(dlgAgain, "You must select a server");
            Gui.onEdt(() -> { host.setText("127.0.0.1"); port.setText("port"); return null; });
            // The port field drops non-digit text, so "port" leaves it empty and the port check
            // refuses it.
            assertEquals("", port.getText());
            refused(dlgAgain, "You must enter a number for port number");
            Gui.onEdt(() -> { port.setText("" + server.port); return null; });
            Gui.click(dlgAgain, "Ok");

            // The future completes once Ok is accepted; the lamps appear later, after logon.
            EstosTAPISrvClientMainWnd wnd = start.get(30, TimeUnit.SECONDS);
            Gui.waitUntil("the lamps are shown", () -> wnd.m_contentWindow.getComponentCount() == 3);
            Properties saved = load();
            assertEquals("alice", saved.getProperty("Username"));
            assertEquals("127.0.0.1", saved.getProperty("ServerHostname"));
            assertEquals("" + server.port, saved.getProperty("ServerPort"));
        }
    }

    /**
     * Clicks Ok, expects an Input Error dialog holding the given text, then dismisses it. It waits
     * until that dialog is hidden, so the next step starts with only the settings dialog showing.
     */
    private static void refused(JDialog dlg, String strError)
    {
        Gui.click(dlg, "Ok");
        JDialog error = Gui.dialog("Input Error");
        assertTrue(Gui.text(error).contains(strError));
        Gui.click(error, "OK");
        Gui.waitUntil("the error is closed", () -> !error.isShowing());
    }

    /**
     * Reads the file as the monitor left it; this fails if the file does not exist.
     */
    private static Properties load() throws Exception
    {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(PROPERTIES))
        {
            properties.load(in);
        }
        return properties;
    }
}
