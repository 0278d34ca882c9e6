package com.evvenex.ctiserver;

/**
 * Callback interface through which decoded server messages are delivered. Every numeric field
 * arrives as a long.
 */
public interface IfcEstosTAPISrvMessageHandler

{
	//If something went terrible wrong
	public void doErrorMessage(
		String strMessage);

	//Some things are just easier if you only get the whole message again
	public void doErrorNoCtiCmd(
		String strMessage,
		long lCallbackId);

	//If something went terrible wrong
	public void doErrorUnknownCmd(
		String strMessage,
		long lCallbackId);

	/**
	 * Line events report the line id that the server gave in the message.
	 */
	public void doEventLineDevState(
		long LINEID,
		long DEVSTATE,
		long DEVSTATEDETAIL1,
		long DEVSTATEDETAIL2);

	public void doEventLineCallDestroy(
		long LINEID,
		long CALLID);

	public void doEventLineCallInfo(
		long LINEID,
		long CALLID,
		long CALLSTATE,
		long CALLSTATEDETAIL,
		long CALLINFOSTATE,
		String MSN,
		String MSNNAME,
		String MSNLINK,
		String PAN,
		String PANNAME,
		String PANLINK,
		String CONNECTEDID,
		String CONNECTEDIDNAME,
		String CONNECTEDIDLINK,
		String REDIRECTINGID,
		String REDIRECTINGIDNAME,
		String REDIRECTIONID,
		String REDIRECTIONIDNAME,
		long ORIGIN,
		long REASON);

	public void doEventLineCallState(
		long LINEID,
		long CALLID,
		long CALLSTATE,
		long CALLSTATEDETAIL,
		long CALLFEATURES);

	/**
	 * The line-create event may throw, so the message loop has to handle connection errors raised
	 * from within a callback.
	 */
	public void doEventLineCreate(
		long LINEID) throws TapiServerConnectionException;

	public void doEventLineDevSpecific(
		long LINEID,
		long COMMAND,
		long PARAM2,
		long PARAM3) throws TapiServerConnectionException;

	public void doEventLineNewCall(
		long LINEID,
		long CALLID);

	public void doEventLineRemove(
		long LINEID);
		
	public void doEventLineRequestComplete(
		long LINEID,
		long CALLID,
		long REQUESTIDCLIENT,
		long RESULT);

	//Export Response messages to other layers, only in DirectMode
	public void doResponseDirectMakeCall(
		String ID,
		long REPLY);
		
	public void doResponseDirectSendUserMessage(
		String ID,
		long REPLY);
		
	public void doResponseDirectSetLineAbsentState(
		String ID,
		long REPLY);
	
	public void doEventNewAbsentState(
		long LINEID,
		String USERNAME,
		long ABSENTSTATE,
		String MESSAGE,
		String DATEFROM,
		String DATETO);
		
	//Event Wrapper Functions:
	public void doEventNewUserMessage() throws TapiServerConnectionException;

	public void doRequestKeepAlife();

	public void doResponseDeleteUserMessage(
		String ID,
		long REPLY);

	public void doResponseGetLineAbsentState(
		String ID,
		long LINEID,
		String USERNAME,
		long ABSENTSTATE,
		String MESSAGE,
		String DATEFROM,
		String DATETO,
		long REPLY);

	/**
	 * ID is the request id that the server echoes back, so it can be matched against the value
	 * returned by increaseAndGetNextIdString.
	 */
	public void doResponseGetNextUserMessage(
		String ID,
		long MESSAGEID,
		String DATESENT,
		String USERIDTO,
		String PHONETO,
		String NAMETO,
		String USERIDFROM,
		String PHONEFROM,
		String NAMEFROM,
		String MESSAGE,
		long REPLY) throws TapiServerConnectionException;

	public void doResponseGetNumUserMessages(
		String ID,
		long NUMMESSAGES,
		long REPLY) throws TapiServerConnectionException;

	//Login Response
	public void doResponseLogin(
		String ID,
		long REPLY);

	//Functions that answer a client request

	//These functions are for export to the upper application layers
	public void doResponseLineAnswerCall(
		String ID,
		long REPLY);

	public void doResponseLineClose(
		String ID,
		long REPLY);

	public void doResponseLineDetails(
		String ID,
		long LINEID,
		String LINENAME,
		String DISPLAYNAME,
		String PICKUPNUMBER,
		long ACCESS,
		long REPLY) throws TapiServerConnectionException;

	public void doResponseLineDetails2(
		String ID,
		long LINEID,
		String LINENAME,
		String DISPLAYNAME,
		String PICKUPNUMBER,
		long ACCESS,
		long REPLY);

	public void doResponseLineDropCall(
		String ID,
		long REPLY);

	public void doResponseLineMakeCall(
		String ID,
		long REPLY);

	//These functions are for export to the upper application layers
	public void doResponseLineOpen(
		String ID,
		long REPLY);

	public void doResponseNumlines(
		String ID,
		long NUMLINES,
		long REPLY);

	public void doResponseRedirectCall(
		String ID,
		long REPLY);

	public void doResponseSendUserMessage(
		String ID,
		long REPLY);

	public void doResponseSetLineAbsentState(
		String ID,
		long REPLY);
	
	//Handle Keepalife Responses
	public void doResponseKeepAlife(
		String ID,
		long REPLY);	
}
