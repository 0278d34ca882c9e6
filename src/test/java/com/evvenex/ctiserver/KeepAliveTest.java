/*
 * Connects a SocketCommunicator to a local ServerSocket, registers it with the
 * MessageQueueActionProducer singleton and starts a KeepAlifeThread on it. Notifying the thread's
 * monitor makes it send a keep-alive line at once. After the communicator is unregistered, another
 * notify makes the thread end.
 */
package com.evvenex.ctiserver;

import static org.junit.Assert.assertFalse;

import com.talrevan.net.MessageQueueActionProducer;
import com.talrevan.net.SocketCommunicator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

/** The keep-alive thread sends at once when notified, and stops once its communicator is gone. */
public class KeepAliveTest
{
    @Test
    public void sendsWhenNotifiedAndStopsWithItsCommunicator() throws Exception
    {
        // Port 0 picks a free port; a backlog of 1 is enough for the single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
        {
            SocketCommunicator sc = new SocketCommunicator(Locale.US);
            Assert.assertTrue(sc.connect(new StringBuffer(), "127.0.0.1", server.getLocalPort()));
            Socket peer = server.accept();
            MessageQueueActionProducer.getInstance().addSocketCommunicators(sc);

            // The thread runs without any start call here, as the line it sends and the later join
            // show, so its constructor starts it.
            KeepAlifeThread keepAlive = new KeepAlifeThread(sc);
            // Gives the thread time to reach its wait, since a notify sent before that would find
            // no waiter.
            Thread.sleep(200);
            synchronized (keepAlive)
            {
                keepAlive.notify();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
            Assert.assertEquals("<CTICMD><REQUEST>KEEPALIFE</REQUEST></CTICMD>", in.readLine().trim());

            // Once the communicator is unregistered, the next wake-up ends the thread; join waits
            // at most 5 seconds for that.
            MessageQueueActionProducer.getInstance().removeSocketCommunicators(sc);
            synchronized (keepAlive)
            {
                keepAlive.notify();
            }
            keepAlive.join(5000);
            assertFalse(keepAlive.isAlive());
        }
    }
}
