/*
 * Wraps one socket communicator and turns each CTI server operation into a text command.
 * EstosTAPISrvMessageTools builds the command, and the message queue action producer sends it over
 * that socket. openConnection connects the communicator and creates a keep-alive thread for it.
 * setActionListener registers both the communicator and a listener with the producer, and
 * closeConnection sends a logoff and then unregisters the communicator. The request methods return
 * nothing, so no server answer comes back from these calls. A failed send is reported only by
 * TapiServerConnectionException, and no method checks isConnected before sending.
 */
package com.evvenex.ctiserver;

import com.talrevan.net.MessageQueueActionProducer;
import com.talrevan.net.SocketCommunicator;

import java.awt.event.ActionListener;
import java.util.Locale;

/***
 * the CtiServerConnector is for handling the connection socket and sending messages
 * to provide CTIServer functionality
 **/

public class CtiServerConnector {
	
		
	/**
	 * The socket this connector works through; it is created once in the constructor and never
	 * reassigned, so every command of one connector goes over the same communicator.
	 */
	private SocketCommunicator 					m_socketcom;
	/**
	 * Every send and every registration goes through this producer; the constructor assigns it
	 * from getInstance, so the null initializer is replaced before any method runs.
	 */
	private MessageQueueActionProducer			MQAP = null;

  
	/***
	 * the constructor for CtiServerConnector
	 **/
    public CtiServerConnector(Locale l)
    {
        // The locale is handed only to the communicator; the connector keeps no locale of its own.
        m_socketcom = new SocketCommunicator(l);
        MQAP = MessageQueueActionProducer.getInstance();
    }
    
    public boolean isConnected()
    {
		return m_socketcom.isConnected();
    }

    public void lineClose(String busyLampID) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineCloseCmd(busyLampID);
    	
    	// A false return means the producer could not send the command; it becomes an exception
    	// with a null cause, and each request method below follows the same pattern with its own
    	// message text.
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error Line closing !",null);
    	}
    }
    
    public boolean openConnection(String hostname, int portNumber, StringBuffer returnMessage)
    {	
		// returnMessage is passed straight to connect so that the communicator can write a text
		// back into the caller's buffer; the boolean result is returned unchanged.
		boolean ret= m_socketcom.connect(returnMessage, hostname, portNumber);

		// The keep-alive thread is created only after a successful connect, and no reference to it
		// is kept in this class.
		if(ret==true)
		{
			// keep the new connection alive
			new KeepAlifeThread(m_socketcom);
		}

		return ret;
    }
    
    public void closeConnection() throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLogoffCmd();
    	// The logoff result is not checked, so the communicator is removed from the producer even
    	// when the logoff could not be sent; nothing in this body throws the declared exception.
    	MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd);
		// The logoff is sent first and the communicator is removed afterwards; this method makes
		// no call that closes m_socketcom itself.
		MQAP.removeSocketCommunicators(m_socketcom);
    }

    public void setActionListener(ActionListener listener)
    {
		// Both the communicator and the listener are added again on every call, so whether
		// repeated calls create duplicate registrations depends on the producer.
		MQAP.addSocketCommunicators(m_socketcom);
		MQAP.addActionListener(listener);
    }

    public void login(	String strTAPIServerUsername,
				 		boolean bIsOwnHostAvailable, String strOwnHostName,
				 		boolean bLoginNameAvailable, String strLoginName) throws TapiServerConnectionException
    {
    	// Each boolean tells whether the name after it is present; both pairs are forwarded
    	// unchanged to the command builder, with no checks here.
    	String strCmd = EstosTAPISrvMessageTools.getLoginCmd(	strTAPIServerUsername,
    			 												bIsOwnHostAvailable, strOwnHostName,
    			 												bLoginNameAvailable, strLoginName);
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'Login'",null);
    	}
    }    
    
    /**
     * Only the request is sent; the line count is not returned by this call.
     */
    public void getNumberOfLines() throws TapiServerConnectionException
    {    	
    	String strCmd = EstosTAPISrvMessageTools.getNumlinesCmd();
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'GetNumberOfLines'",null);
    	}
    }
    
    /**
     * The line id here is an int, while getLineDetails2, lineOpen, lineNewCalls and the call
     * methods take it as a String.
     */
    public void getLineDetails(int lineID) throws TapiServerConnectionException
    { 
    	String strCmd = EstosTAPISrvMessageTools.getLineDetailsCmd(lineID);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'GetLineDetails'",null);
    	}
    }
   
    public void getNumUserMessages() throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getNumUserMessagesCmd();
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'GetNumUserMessages'",null);
    	}
    }
    
    public void getLineAbsentState(String strLineId) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineAbsentStateCmd(strLineId);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'GetLineAbsentState'",null);
    	}
    }
    
    public void setLineAbsentState(String busyLampID, String busyLampUserName, String typeOfAbsence, String absentReason, String fromDate, String toDate) throws TapiServerConnectionException
    {
    	// All six values, including the dates as plain strings, are forwarded without checks, so
    	// their format is left to the command builder.
    	String strCmd = EstosTAPISrvMessageTools.getSetLineAbsentStateCmd(busyLampID,busyLampUserName,typeOfAbsence,absentReason,fromDate,toDate);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'SetLineAbsentState'",null);
    	}
    }
    

    public void lineRedirectCall(String strLineId, String strCallId, String strNumber) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineRedirectCallCmd(strLineId, strCallId, strNumber);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'LineRedirectCall'",null);
    	}
    }
    
    /**
     * The number to dial is passed as given, with no validation or normalisation in this class.
     */
    public void lineMakeCall(String strLineId, String strNumber) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineMakeCallCmd(strLineId, strNumber);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'LineMakeCall'",null);
    	}
    }
    
    public void lineAnswerCall(String strLineId, String strCallId) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineAnswerCallCmd(strLineId, strCallId);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'LineAnswerCall'",null);
    	}
    }

    public void lineDropCall(String strLineId, String strCallId) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineDropCallCmd(strLineId, strCallId);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'LineDropCall'",null);
    	}
    }

    public void deleteUserMessage(String strMessageId) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getDeleteUserMessageCmd(strMessageId);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'DeleteUserMessage'",null);
    	}
    }
    
    public void sendUserMessage(String message, String number) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getSendUserMessageCmd(message, number);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'SendUserMessage'",null);
    	}
    }
    
    public void getNextUserMessage(String messageID) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getNextUserMessageCmd(messageID);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'GetNextUserMessage'",null);
    	}
    }
    
    public void getLineDetails2(String lineID) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineDetails2Cmd(lineID);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'GetLineDetails2'",null);
    	}
    }
    
    public void lineOpen(String lineID) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineOpenCmd(lineID);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'LineOpen'",null);
    	}
    }
    
    public void lineNewCalls(String lineID) throws TapiServerConnectionException
    {
    	String strCmd = EstosTAPISrvMessageTools.getLineNewCallsCmd(lineID);
    	
    	if(false == MQAP.sendMessageOverSocketCommunicator(m_socketcom,strCmd))
    	{
    		throw new TapiServerConnectionException("Error sending 'LineNewCalls'",null);
    	}
    }

  
} // end of class CtiServerConnector
