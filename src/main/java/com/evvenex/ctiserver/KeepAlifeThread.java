/*
 * Sends a keep-alive command over the given socket communicator every 30 seconds, on its own
 * thread started by the constructor. It ignores wait exceptions and stops looping once a send
 * reports failure.
 */
package com.evvenex.ctiserver;

import com.talrevan.net.MessageQueueActionProducer;
import com.talrevan.net.SocketCommunicator;

public class KeepAlifeThread extends Thread
{
	private SocketCommunicator m_sc;

    public KeepAlifeThread(SocketCommunicator sc)
    {
		m_sc = sc;

		start();
	}

	public void run()
    {
		for (;;)
		{
			synchronized (this)
			{
				try
				{
					wait(1000 * 30);
				}
				catch (Exception e)
				{
				}

				// Stop once the keep-alive can no longer be sent.
				if (!MessageQueueActionProducer.getInstance().sendMessageOverSocketCommunicator(m_sc, EstosTAPISrvMessageTools.getKeepAlifeCmd()))
				{
					break;
				}
			}
        }
    }
}
