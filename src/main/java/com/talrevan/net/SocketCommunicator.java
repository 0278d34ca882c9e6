/*
 * Owns one TCP connection. connect opens a socket to a host and port, and useExistingSocket adopts
 * a given socket; both then set up a line reader and an autoflushing writer and start a reader
 * thread running this object. Every line read is queued in the shared MessageQueueActionProducer,
 * tagged with this communicator's id. End of stream or a read failure is queued as an <ERROR>
 * message unless disconnect caused it. Outgoing lines go through writeMessageToSocket, and a new
 * connection first waits until the previous reader has finished.
 */
package com.talrevan.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class SocketCommunicator extends Thread
{

	private Socket        m_socket = null;
	private BufferedReader  m_bufreadIn;
	private PrintWriter     m_priwriteOut;

  boolean m_bIsConnected = false; // Das haelt die Information, ob die Verbindung steht bzw. fehlt
  boolean m_bMessageDispatcherStarted = false;
  /**
   * Set by disconnect before it closes the socket, so the reader, which then ends or fails, queues
   * no error message. connect clears it again.
   */
  boolean m_bDisconnectRunning = false;
  /**
   * True while a reader thread is inside socketReader. It is read and written only through the
   * synchronized accessors below.
   */
  boolean m_bReaderRunning = false;
  
  
  private transient Vector       actionListeners;
  
    private Locale         m_locale;
    private ResourceBundle m_resources;

    /**
     * Passed as the ActionEvent id of every queued line, so listeners can tell connections apart.
     * It is 0 unless set.
     */
    int iSocketCommunicatorId = 0;

    public int getSocketCommunicatorId()
    {
        return iSocketCommunicatorId;
    }

    public void setSocketCommunicatorId(int iNewSocketCommunicatorId)
    {
        iSocketCommunicatorId = iNewSocketCommunicatorId;
    }

    /**
     * Loads the message texts for the locale. getBundle throws MissingResourceException if no
     * bundle is found. Both constructors call this, so the texts are ready before any connect.
     */
    public void setLocale(Locale l)
    {
        m_locale    = l;
        m_resources = ResourceBundle.getBundle("com.talrevan.net.SockCommResBundle",
            m_locale);
    }



  public SocketCommunicator()
	{
        setLocale(Locale.US);
  }
  public SocketCommunicator(Locale l)
  {
    setLocale(l);
  }


  
  private synchronized void setReaderRunning(boolean bReaderRunning)
  {
  				m_bReaderRunning = bReaderRunning;
  }

  private synchronized boolean isReaderRunning()
	{
  				return m_bReaderRunning;
	}

  
  /**
   * Returns true when the socket closed and false when closing threw, including when no socket was
   * ever opened. In every case the connection is marked down.
   */
  public boolean disconnect()
	{
    System.out.println(m_resources.getString("Disconnecting"));
	
    m_bDisconnectRunning = true;

    try 
    {
      m_socket.close();
      return true;
    }
    catch(Exception e)
    {
    }
		finally
		{
				m_bIsConnected = false;
		}

		return false;

	}
  
  /**
   * Returns true once the socket and both streams are ready and the reader is started. On failure
   * it appends the exception text to strbufMeldung, closes the socket and returns false. It first
   * polls in 100 ms steps until an earlier reader thread has finished.
   */
  public boolean connect(StringBuffer strbufMeldung, String strHost, int iPort)
  {

	  	// Erst mal warten, bis der Server-Reader fertig ist:
  					while(this.isReaderRunning())
  					{
  								try
  								{
  											synchronized(this)
  											{
  														wait(100);
  											}
  								}
  								catch(java.lang.InterruptedException eie)
  								{}
  					}
  
    m_bDisconnectRunning = false;

    System.out.println(m_resources.getString("ConnectingTo")+strHost+":"+iPort);
    try
    {
      // Erst mal Socket holen:
      InetAddress addr = InetAddress.getByName(strHost);

    	if (m_socket != null)
    	{
      	try
      	{
					m_socket.close();

        } catch (Exception e2)
        {}

      	// Eliminiere alte Socket-Reste
      }
      
    	m_socket = new Socket(addr, iPort);

    	m_bIsConnected = true;
    }
    catch(Exception e)
    {
      strbufMeldung.append(e.toString());
      try
      {
					m_socket.close();

      }
			catch (Exception e2)
      {
      }
      finally
      {
      			m_bIsConnected = false;
    	}

    }


    try
    {
    	if (m_bIsConnected)
    	{
				// Jetzt das Netzwerk auf Lesen und Schreiben vorbereiten:
	
	    	m_bufreadIn   = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
	
	    	m_priwriteOut = new PrintWriter(new BufferedWriter(
	    		    new OutputStreamWriter(m_socket.getOutputStream())),
	    		                    true);

      	
  			// Starte den Reader-Thread, der im Hintergrund die Antworten des Servers einsammelt;
  			// a thread of its own each time, as a thread starts only once
				new Thread(this).start();
    	}
        
    }
    catch(Exception e)
    {
      strbufMeldung.append(e.toString());
      try
      {
					m_socket.close();

       }
       catch (Exception e2)
       {}
  			finally
  			{
  						m_bIsConnected = false;
    		}
    }


	return(m_bIsConnected);
  	
  }
  
  /**
   * Works like connect but takes a socket opened elsewhere and treats it as connected without
   * checking. Only the stream setup can fail here.
   */
  public boolean useExistingSocket(StringBuffer strbufMeldung, Socket socket)
  {

	  	// Erst mal warten, bis der Server-Reader fertig ist:
  					while(this.isReaderRunning())
  					{
  								try
  								{
  											synchronized(this)
  											{
  														wait(100);
  											}
  								}
  								catch(java.lang.InterruptedException eie)
  								{}
  					}
  
    m_bDisconnectRunning = false;

      if (m_socket != null)
      {
      	try
      	{
					m_socket.close();

        } catch (Exception e2)
        {}

      	// Eliminiere alte Socket-Reste
      }
      
    	m_socket = socket;

    	m_bIsConnected = true;


    try
    {
    	if (m_bIsConnected)
    	{
				// Jetzt das Netzwerk auf Lesen und Schreiben vorbereiten:
	
	    	m_bufreadIn   = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
	
	    	m_priwriteOut = new PrintWriter(new BufferedWriter(
	    		    new OutputStreamWriter(m_socket.getOutputStream())),
	    		                    true);

      	
  			// Starte den Reader-Thread, der im Hintergrund die Antworten des Servers einsammelt;
  			// a thread of its own each time, as a thread starts only once
				new Thread(this).start();
    	}
        
    }
    catch(Exception e)
    {
      strbufMeldung.append(e.toString());
      try
      {
					m_socket.close();

       }
       catch (Exception e2)
       {}
  			finally
  			{
  						m_bIsConnected = false;
    		}
    }


	return(m_bIsConnected);
  	
  }
  

  /**
   * Body of the reader thread started by connect or useExistingSocket. It marks the reader as
   * running before reading.
   */
  public void run()
  {
    setReaderRunning(true);
  	socketReader();
    
  }



	/**
	 * Sobald ein Kommunikationselement erzeugt wird und auch sonst ueberall, wo es
	 * notwendig ist, ein Event rauszuschicken, wird ein Element der Klasse MessageQueueActionProducer
	 * erzeugt, das sich alles aus allen Ecken abholt und bei sich queued und irgendwann dann dispatched
	 */

  private void dispatchIncomingMessage(String strMessage)
  {
   		MessageQueueActionProducer.getInstance().InsertMessageIntoQueue(strMessage, iSocketCommunicatorId);

  }


  /**
   * Reads lines until the stream ends or reading fails. Example: when the server closes cleanly,
   * readLine returns null, so "<ERROR>Communication with server stopped</ERROR>" is queued with
   * the US texts.
   */
  private void socketReader()
  {

    String strMessage = null;
    
				try
        {
            for(;;)
            {
            		String strBuffer = m_bufreadIn.readLine();
            		if(strBuffer == null)
                {
            		  strMessage = createErrorMessage(m_resources.getString("ServerCommStopped"));
                  break;
                }
                else
                {
                  dispatchIncomingMessage(strBuffer);
                }
            }
        }
        catch (Exception e)
        {
        			try
        			{
        					if(m_socket != null)
        					{
        							m_socket.close();
        					}
                  
        			}
        			catch(IOException ioe)
        			{}
                  
            // Our own disconnect closes the socket under the reader; that is no error to print.
            if(!m_bDisconnectRunning)
                e.printStackTrace();
            strMessage = createErrorMessage(m_resources.getString("ExceptionWaitingForServer")
            									+e.toString());
        }

        // After disconnect, neither the end-of-stream message nor the exception message is queued.
        if(m_bDisconnectRunning)
        {
          // do nothing
        }
        else if(strMessage != null)
        {
          dispatchIncomingMessage(strMessage);
        }
        

        
        // The reader flag is cleared last, so a waiting connect or useExistingSocket goes on only
        // after this reader is done.
        m_bIsConnected = false;
	  			setReaderRunning(false);

  }
  
    
    
   
    public boolean isConnected()
    {
        return m_bIsConnected;
    }
    
		/**
		 * Replaces angle brackets so the text cannot open or close tags inside the wrapper.
		 * Example: "bad <x>" becomes "<ERROR>bad &[x&]</ERROR>".
		 */
		private String createErrorMessage(String strMessage)
		{
				strMessage = strMessage.replaceAll("<", "&[");
				strMessage = strMessage.replaceAll(">", "&]");
				
		  	return "<ERROR>" + strMessage + "</ERROR>";
		}
		
		/**
		 * Synchronized so lines written from several threads do not interleave, and the writer
		 * flushes on each println. If println throws, for example before any connection has
		 * created the writer, an ERROR message is queued and false is returned.
		 */
		synchronized public boolean writeMessageToSocket(String strMessage)
		{
				try
				{
						m_priwriteOut.println(strMessage);
						
						return true;
				}
				catch(Exception e)
				{
					strMessage =  createErrorMessage(m_resources.getString("ExceptionServingClient")
						+e.toString());
						
					this.dispatchIncomingMessage(strMessage);

					return false;
					
				}
		}

    /**
     * The Vector is replaced, not changed in place, so fireActionPerformed can iterate its
     * snapshot without the lock.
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
    
    
    /**
     * A listener that is already present is not added again.
     */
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
    
    
    /**
     * Gives "host:port" of the peer while connected, otherwise an empty string. getHostName may do
     * a reverse name lookup.
     */
    public String getForeignHostPort()
    {
    		String strHostPort = "";

		    if(m_bIsConnected)
			  {
		        strHostPort = m_socket.getInetAddress().getHostName()+":"+m_socket.getPort();

        }
		    return strHostPort;
    }
    

}
