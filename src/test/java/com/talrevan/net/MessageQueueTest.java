package com.talrevan.net;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The message queue decodes %XX escapes before it hands a line on, with its communicator's id. */
public class MessageQueueTest
{
    @Test
    public void decodesEscapesAndKeepsWhatIsNoEscape() throws Exception
    {
        BlockingQueue<ActionEvent> received = new ArrayBlockingQueue<>(10);
        MessageQueueActionProducer.getInstance().addActionListener(received::add);

        MessageQueueActionProducer.getInstance().InsertMessageIntoQueue("<A>Back%20on%0D%0AMonday</A>", 7);
        ActionEvent e = received.poll(5, TimeUnit.SECONDS);
        assertEquals("<A>Back on\r\nMonday</A>", e.getActionCommand());
        assertEquals(7, e.getID());

        MessageQueueActionProducer.getInstance().InsertMessageIntoQueue("100%% %zz %4");
        assertEquals("100% %zz %4", received.poll(5, TimeUnit.SECONDS).getActionCommand());
    }
}
