/*
 * Queues text messages in one process-wide producer and delivers them in arrival order to
 * registered ActionListeners on the producer's own background thread. InsertMessageIntoQueue
 * decodes %XX escapes, stores the text with an integer id and wakes the thread. run turns each
 * queued pair into an ActionEvent with that id and command. The listener and communicator lists
 * are replaced by modified copies under the object lock, so readers that do not take the lock
 * iterate a fixed snapshot.
 */
package com.talrevan.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Vector;

public class MessageQueueActionProducer
extends Thread
implements ActionListener {
     
    /**
     * Parallel to m_listIDs: entry i here is the command text and entry i there is its id. Both
     * are added and removed together under the object lock, so they stay aligned.
     */
    LinkedList m_list    = new LinkedList();
    LinkedList m_listIDs = new LinkedList();

    private transient Vector       actionListeners;
    private transient Vector       socketCommunicators;


		private boolean bStopListening = false;

    /**
     * stopExecuting clears this, so the next getInstance builds a new producer with a new dispatch
     * thread.
     */
    private static MessageQueueActionProducer theSingleton = null;
    
		static public MessageQueueActionProducer getInstance()
		{
				if (theSingleton == null)
				{
						theSingleton = new MessageQueueActionProducer();
				}
				
				return theSingleton;
		}

		/**
		 * The dispatch thread starts at once, so messages inserted right after getInstance are
		 * delivered with no further call.
		 */
		private MessageQueueActionProducer()
		{
				start();
		}

		/**
		 * Only sets the flag. The thread exits after its current dispatch round or wait.
		 */
		public void stopExecuting()
		{
				theSingleton = null;
				bStopListening = true;
		}

		
     
    public void run()
    {
        while(bStopListening == false)
        {
            while (m_list.size() != 0)
            {
            	 ActionEvent e;
            
            	// The head of both lists is taken in one locked step. The event is fired after the
            	// lock is released, so producers can keep queuing while listeners run.
            	synchronized(this)
            	{
	                e = new ActionEvent(this, ((Integer)m_listIDs.get(0)).intValue(), (String)m_list.get(0));
     
                m_list.remove(0);
                m_listIDs.remove(0);
            	}
     
                try
                {
                    fireActionPerformed(e);
                }
                catch(RuntimeException re)
                {
                    // A listener's failure on one message must not end this thread, or no later
                    // message would be delivered.
                    re.printStackTrace();
                }
            }

				try{
				   synchronized(this)
				   	{
					    // Bounded wait, so a stop request is noticed within ten seconds even if
					    // nothing calls notifyAll. The queue is checked under the lock that
					    // InsertMessageIntoQueue holds for notifyAll, so a message queued just
					    // before the wait is not left waiting for the timeout.
					    if(m_list.size() == 0)
					        wait(10000);
					}
					}catch(java.lang.InterruptedException eie)
					{}
        }
    }



     
    public void actionPerformed(ActionEvent e)
    {
    }
     
		synchronized public void InsertMessageIntoQueue(String strMessage, int iID)
    {
				strMessage = filterUnicodeCharacter(strMessage);
        m_list.add(strMessage);
        m_listIDs.add(Integer.valueOf(iID));
        notifyAll();
    }
     



		/**
		 * Replaces each % followed by two hex digits with that character code and rebuilds the
		 * string each time. The next search starts one past the replaced position, so a decoded
		 * '%' is not read again. Example: for "a%41b", pos is 1, the prefix is "a" and the rest is
		 * "41b", giving "aAb"; the search from 2 then finds nothing. A trailing % or a % before
		 * non-hex text is kept.
		 */
		private String filterUnicodeCharacter(String actionCommand) {

				String newCommand = "";
				String tmp = actionCommand;
				String character;
				int pos = 0;
				int startpos=pos;

				while((pos = tmp.indexOf("%",startpos)) >= 0 )
				{
						newCommand=tmp.substring(0,pos);
						startpos=pos+1;
						tmp=tmp.substring(pos+1);
						if (tmp.length() == 0)
						{
								newCommand = newCommand + "%";
						}
						else if (tmp.charAt(0) != '%')
						{
								if (isHexPair(tmp))
								{
										character = tmp.substring(0,2);
										newCommand = newCommand + 
												(char)Integer.parseInt(character,16);
										newCommand = newCommand+tmp.substring(2);
								}
								else
								{
										newCommand = newCommand + "%" + tmp;
								}
						}
						else {
								// "%%" keeps one "%", which the next search starts behind
								newCommand = newCommand+tmp;
						}

						tmp=newCommand;
				}
				System.out.println("PARSER: "+tmp);
				return(tmp);
		}

		/**
		 * A string shorter than two characters gives false, so "%4" stays literal.
		 */
		private static boolean isHexPair(String s)
		{
				return s.length() >= 2
						&& Character.digit(s.charAt(0), 16) >= 0
						&& Character.digit(s.charAt(1), 16) >= 0;
		}


     
		synchronized public void InsertMessageIntoQueue(String strMessage)
    {
    	InsertMessageIntoQueue(strMessage, 0);
    }
     




     
		/**
		 * Sends only to communicators registered through addSocketCommunicators, otherwise returns
		 * false. On a non-CRLF platform the added "\r" plus the "\n" that println appends gives
		 * "\r\n" on the wire.
		 */
		public boolean sendMessageOverSocketCommunicator(SocketCommunicator sc, String strMessage)
		{
				String lineSep = System.getProperty("line.separator");
				
				if(lineSep.equals("\r\n") == false)
				{
						strMessage = strMessage + "\r";				
				}
				
				System.out.println("TO Server: " + strMessage);		
				
				Vector v = socketCommunicators;
				
				if(v != null)
				{
					if(v.contains(sc))
					{
						return sc.writeMessageToSocket(strMessage);
					}
				}
				return false;
				
		}
     
     
		/**
		 * Unhooks the producer from the communicator and disconnects it before publishing the
		 * shorter copy. Communicators not in the list are ignored.
		 */
		synchronized public void removeSocketCommunicators(SocketCommunicator sc)
		{
				Vector v;
				
				if(this.socketCommunicators != null)
				if(this.socketCommunicators.contains(sc))
				{
						v = (Vector)this.socketCommunicators.clone();
												
						sc.removeActionListener(this);
						sc.disconnect();
						v.removeElement(sc);
						
						socketCommunicators = v;
				}
		}
     		
     
		synchronized public void removeAllSocketCommunicators()
		{
				if(this.actionListeners != null)
				{}
				if(this.socketCommunicators != null)
				{
						Vector v = (Vector)socketCommunicators.clone();

						int count = v.size();
				    for (int i = 0; i < count; i++)
				    {
				    		// elements shift down as they are removed, so always take the first
				    		SocketCommunicator sc = (SocketCommunicator)v.elementAt(0);
				    		
				    		sc.removeActionListener(this);
				    		sc.disconnect();
				    		v.removeElement(sc);
				    		
								socketCommunicators = v;
							}
				}

		}
     

		/**
		 * Duplicates are ignored. A newly added communicator also gets the producer as its action
		 * listener.
		 */
		synchronized public void addSocketCommunicators(SocketCommunicator sc)
		{		
				Vector v = socketCommunicators == null
					? new Vector(2) : (Vector)socketCommunicators.clone();
					
			  if (!v.contains(sc))
			  {
				  v.addElement(sc);

					sc.addActionListener(this);				
				  
				  socketCommunicators = v;
			  }
		}
     
    
    /**
     * Copy-on-write: fireActionPerformed may be iterating the old Vector, so a removal takes
     * effect from the next message on.
     */
    synchronized public void removeActionListener(ActionListener l)
    {
    		if(actionListeners != null && actionListeners.contains(l))
    		{
    			Vector v = (Vector) actionListeners.clone();
    			v.removeElement(l);
    			actionListeners = v;
    		}
    }
     
     
    synchronized public void addActionListener(ActionListener l)
    {
		Vector v = actionListeners == null
			? new Vector(2) : (Vector)actionListeners.clone();
		if (!v.contains(l))
		{
				v.addElement(l);
				actionListeners = v;
		}
    }
    


     
    /**
     * Runs on the dispatch thread without the lock, over the Vector read once at the start. A
     * RuntimeException from one listener skips the remaining listeners for that message and is
     * caught in run.
     */
    protected void fireActionPerformed(ActionEvent e)
    {
	if (actionListeners != null)
	{
	    Vector listeners = actionListeners;
	    int    count     = listeners.size();
	    for (int i = 0; i < count; i++)
	    {
		((ActionListener)listeners.elementAt(i)).actionPerformed(e);
	    }
	}
    }
}
