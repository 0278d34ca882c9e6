package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvenex.tapi.gui.Besetztlampe;

import org.junit.Test;

/** Start with key=value arguments, log on, one lamp per line, own line marked, absent states read. */
public class StartWithArgumentsTest
{
    @Test
    public void showsOneLampPerLineWithTheOwnLineMarked() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));

            Besetztlampe alice = Gui.lamp(wnd, "Alice Smith");
            Besetztlampe bob = Gui.lamp(wnd, "Bob Jones");
            assertTrue(alice.isBusyLampOwner());
            assertFalse(bob.isBusyLampOwner());
            assertEquals("202", bob.getBusyLampTelNumber());
            assertTrue(server.waitFor("IN ", "LOGIN", "<USER>alice</USER>") != null);
            // the absent state of every line was read: it brings the line's user name
            Gui.waitUntil("absent states are read", () -> "bob".equals(bob.getBusyLampUserName()));
            assertEquals("alice", alice.getBusyLampUserName());
            Gui.waitUntil("the absent state of each line is asked for", () -> server.count("IN ", "GETLINEABSENTSTATE") == 3);
            // Size and visibility are read on the event dispatch thread, where Swing keeps them.
            assertTrue(Gui.onEdt(() -> alice.isShowing() && alice.getWidth() > 0));
        }
    }

    @Test
    public void logsOnWithTheLoginNameWithoutAsking() throws Exception
    {
        // Sets user.name for the whole JVM; with UseLoginName=yes this becomes the logon user.
        System.setProperty("user.name", "bob");
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(new String[] {"ServerHostname=127.0.0.1", "ServerPort=" + server.port, "UseLoginName=yes"});
            assertTrue(server.waitFor("IN ", "LOGIN", "<USER>bob</USER>") != null);
            Gui.waitUntil("bob's line is the own line", () -> Gui.lamp(wnd, "Bob Jones").isBusyLampOwner());
        }
    }
}
