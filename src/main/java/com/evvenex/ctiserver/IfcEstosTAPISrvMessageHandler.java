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
		long lLineId,
		long lState,
		long lParam1,
		long lParam2);

	public void doEventLineCallDestroy(
		long lLineId,
		long lAddressId);

	public void doEventLineCallInfo(
		long lLineId,
		long lCallId,
		long lCallbackId,
		long lOrigin,
		long lReason,
		String strFrom,
		String strCallerName,
		String strTo,
		String strDestName,
		String strCallerPhone,
		String strCalledPhone,
		String strNAME3,
		String strNAME4,
		String strNAME5,
		String strNAME6,
		String strNAME7,
		String strNAME8,
		String strService,
		long lMediaMode,
		long lInfoFlags);

	public void doEventLineCallState(
		long lLineId,
		long lCallId,
		long lState,
		long lStateDetail,
		long lMediaMode);

	/**
	 * The line-create event may throw, so the message loop has to handle connection errors raised
	 * from within a callback.
	 */
	public void doEventLineCreate(
		long lId) throws TapiServerConnectionException;

	public void doEventLineDevSpecific(
		long lLineId,
		long lN1,
		long lN2,
		long lN3) throws TapiServerConnectionException;

	public void doEventLineNewCall(
		long lLineId,
		long lCallId);

	public void doEventLineRemove(
		long lId);
		
	public void doEventLineRequestComplete(
		long lLineId,
		long lRequestId,
		long lError,
		long lResult);

	//Export Response messages to other layers, only in DirectMode
	public void doResponseDirectMakeCall(
		String strDoNumber,
		long lCallbackId);
		
	public void doResponseDirectSendUserMessage(
		String strText,
		long lCallbackId);
		
	public void doResponseDirectSetLineAbsentState(
		String strNewAbsentState,
		long lCallbackId);
	
	public void doEventNewAbsentState(
		long lLineId,
		String strUserName,
		long lFlags,
		String strMessage,
		String strStart,
		String strEnd);
		
	//Event Wrapper Functions:
	public void doEventNewUserMessage() throws TapiServerConnectionException;

	public void doRequestKeepAlife();

	public void doResponseDeleteUserMessage(
		String strDoDescription,
		long lCallbackId);

	public void doResponseGetLineAbsentState(
		String strLineAbsentstate,
		long lCallbackId,
		String strLineId,
		long lAbsentstate,
		String strUserIdOfAbsentState,
		String strAbsentMessage,
		String strAbsentStartDate,
		long lFlaxAbsentstate);

	/**
	 * lCallbackId is the request id that the server echoes back, so it can be matched against the
	 * value returned by increaseAndGetNextIdInt.
	 */
	public void doResponseGetNextUserMessage(
		String strDoDescription,
		long lCallbackId,
		String strMessageId,
		String strFrom,
		String strTo,
		String strReceivedDate,
		String strSubject,
		String strRawMessage,
		String strSenderPhone,
		String strSenderCallername,
		long lFlags) throws TapiServerConnectionException;

	public void doResponseGetNumUserMessages(
		String strDoDescription,
		long lCallbackId,
		long lMessageCount) throws TapiServerConnectionException;

	//Login Response
	public void doResponseLogin(
		String strHostname,
		long lCallbackId);

	//Functions that answer a client request

	//These functions are for export to the upper application layers
	public void doResponseLineAnswerCall(
		String strDescription,
		long lCallbackId);

	public void doResponseLineClose(
		String strLineIdClosed,
		long lCallbackId);

	public void doResponseLineDetails(
		String strLineName,
		long lCallbackId,
		String strLineId1,
		String strLineId2,
		String strLineId3,
		long lFlags1,
		long lFlags2) throws TapiServerConnectionException;

	public void doResponseLineDetails2(
		String strLineName,
		long lCallbackId,
		String strLineId1,
		String strLineId2,
		String strLineId3,
		long lFlags1,
		long lFlags2);

	public void doResponseLineDropCall(
		String strLineIdOfDroppedCall,
		long lCallbackId);

	public void doResponseLineMakeCall(
		String strLineIdOfUsedTapiLine,
		long lCallbackId);

	//These functions are for export to the upper application layers
	public void doResponseLineOpen(
		String strLineOpened,
		long lCallbackId);

	public void doResponseNumlines(
		String strDescription,
		long lCallbackId,
		long lLineCount);

	public void doResponseRedirectCall(
		String strLineIdOfRedirectedCall,
		long lCallbackId);

	public void doResponseSendUserMessage(
		String strTo,
		long lCallbackId);

	public void doResponseSetLineAbsentState(
		String strInfo,
		long lCallbackId);
	
	//Handle Keepalife Responses
	public void doResponseKeepAlife(
		String strKeepAlifeReponse,
		long lCallbackId);	
}
