/*
 * Checks the message queue producer and the socket communicator. Two tests add a listener that
 * copies each event into a blocking queue, then poll that queue for up to five seconds, so the
 * check holds whichever thread delivers. The third test connects, disconnects and connects again
 * to a local server socket.
 */
package com.talrevan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The message queue decodes %XX escapes before it hands a line on, with its communicator's id, and
 * goes on after a listener failed; a communicator connects again after a disconnect.
 */
public class MessageQueueTest
{
    @Test
    public void decodesEscapesAndKeepsWhatIsNoEscape() throws Exception
    {
        // Capacity 10 caps what the listener can collect, and received::add throws
        // IllegalStateException once the queue is full.
        BlockingQueue<ActionEvent> received = new ArrayBlockingQueue<>(10);
        MessageQueueActionProducer.getInstance().addActionListener(received::add);

        MessageQueueActionProducer.getInstance().InsertMessageIntoQueue("<A>Back%20on%0D%0AMonday</A>", 7);
        // If no event arrives within five seconds, poll returns null and the test fails at the
        // next line.
        ActionEvent e = received.poll(5, TimeUnit.SECONDS);
        assertEquals("<A>Back on\r\nMonday</A>", e.getActionCommand());
        assertEquals(7, e.getID());

        // Two percent signs are expected to become one, while %zz (not hex) and %4 (cut off at the
        // end) pass through unchanged.
        MessageQueueActionProducer.getInstance().InsertMessageIntoQueue("100%% %zz %4");
        assertEquals("100% %zz %4", received.poll(5, TimeUnit.SECONDS).getActionCommand());
    }

    @Test
    public void deliversLaterMessagesAfterAListenerFailed() throws Exception
    {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
        MessageQueueActionProducer.getInstance().addActionListener(e ->
        {
            if (e.getActionCommand().equals("fail"))
                throw new IllegalStateException("listener failed");
            received.add(e.getActionCommand());
        });
        // The listener throws for this message before adding it, so "next" can only arrive if
        // delivery goes on after the failure.
        MessageQueueActionProducer.getInstance().InsertMessageIntoQueue("fail");
        MessageQueueActionProducer.getInstance().InsertMessageIntoQueue("next");
        assertEquals("next", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void connectsAgainAfterADisconnect() throws Exception
    {
        // Port 0 lets the system pick a free port on the loopback address. The server never calls
        // accept, because a connection held in its backlog of 5 is enough for connect to return.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
        {
            SocketCommunicator sc = new SocketCommunicator();
            assertTrue(sc.connect(new StringBuffer(), "127.0.0.1", server.getLocalPort()));
            sc.disconnect();
            StringBuffer strbufMessage = new StringBuffer();
            assertTrue(strbufMessage.toString(), sc.connect(strbufMessage, "127.0.0.1", server.getLocalPort()));
            sc.disconnect();
        }
    }
}
