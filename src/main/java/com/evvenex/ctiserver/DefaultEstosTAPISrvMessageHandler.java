package com.evvenex.ctiserver;

/**
 * Every callback of the handler interface is implemented here as an empty body, so a subclass can
 * override only the responses and events it needs; anything else is dropped without notice.
 */
public class DefaultEstosTAPISrvMessageHandler implements IfcEstosTAPISrvMessageHandler {

	public void doResponseDirectMakeCall(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseDirectSendUserMessage(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseDirectSetLineAbsentState(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseLogin(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseNumlines(String ID, long NUMLINES, long REPLY) {
		//Nothing to do !		
	}

	/**
	 * This keeps the throws clause of the interface, so an overriding method may send follow-up
	 * commands through the connector.
	 */
	public void doResponseLineDetails(String ID, long LINEID, String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, long ACCESS, long REPLY) throws TapiServerConnectionException {
		//Nothing to do !		
	}

	public void doResponseLineDetails2(String ID, long LINEID, String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, long ACCESS, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseGetLineAbsentState(String ID, long LINEID, String USERNAME, long ABSENTSTATE, String MESSAGE, String DATEFROM, String DATETO, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseSetLineAbsentState(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseLineOpen(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseLineClose(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseLineMakeCall(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseKeepAlife(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseLineDropCall(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseLineAnswerCall(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseRedirectCall(String ID, long REPLY) {
		//Nothing to do !		
	}

	/**
	 * An override can use NUMMESSAGES to fetch the messages one by one, which is why this method
	 * may throw.
	 */
	public void doResponseGetNumUserMessages(String ID, long NUMMESSAGES, long REPLY) throws TapiServerConnectionException {
		//Nothing to do !		
	}

	/**
	 * REPLY comes last, after all message fields, as in the other response callbacks.
	 */
	public void doResponseGetNextUserMessage(String ID, long MESSAGEID, String DATESENT, String USERIDTO, String PHONETO, String NAMETO, String USERIDFROM, String PHONEFROM, String NAMEFROM, String MESSAGE, 
			long REPLY) throws TapiServerConnectionException {
		//Nothing to do !		
	}

	public void doResponseDeleteUserMessage(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doResponseSendUserMessage(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doRequestKeepAlife() {
		//Nothing to do !		
	}

	public void doErrorNoCtiCmd(String ID, long REPLY) {
		//Nothing to do !		
	}

	public void doErrorUnknownCmd(String ID, long REPLY) {
		//Nothing to do !		
	}

	/**
	 * An override typically requests details or opens the new line here, which is why the
	 * connection exception is allowed.
	 */
	public void doEventLineCreate(long LINEID) throws TapiServerConnectionException {
		//Nothing to do !		
	}

	public void doEventLineRemove(long LINEID) {
		//Nothing to do !		
	}

	public void doEventLineDevSpecific(long LINEID, long COMMAND, long PARAM2, long PARAM3) throws TapiServerConnectionException {
		//Nothing to do !		
	}

	public void doEventLineRequestComplete(long LINEID, long CALLID, long REQUESTIDCLIENT, long RESULT) {
		//Nothing to do !		
	}

	public void doEventLineNewCall(long LINEID, long CALLID) {
		//Nothing to do !		
	}

	public void doEventLineCallDestroy(long LINEID, long CALLID) {
		//Nothing to do !		
	}

	/**
	 * This event has many string parameters in a fixed order; an override must keep that order
	 * exactly as in the interface.
	 */
	public void doEventLineCallInfo(long LINEID, long CALLID, long CALLSTATE, long CALLSTATEDETAIL, long CALLINFOSTATE, 
			String MSN, String MSNNAME, String MSNLINK, String PAN, String PANNAME, String PANLINK, String CONNECTEDID, String CONNECTEDIDNAME, String CONNECTEDIDLINK, String REDIRECTINGID, String REDIRECTINGIDNAME, String REDIRECTIONID, String REDIRECTIONIDNAME, 
			long ORIGIN, long REASON) {
		//Nothing to do !		
	}

	public void doEventLineDevState(long LINEID, long DEVSTATE, long DEVSTATEDETAIL1, long DEVSTATEDETAIL2) {
		//Nothing to do !		
	}

	public void doEventLineCallState(long LINEID, long CALLID, long CALLSTATE, long CALLSTATEDETAIL, long CALLFEATURES) {
		//Nothing to do !		
	}

	public void doEventNewUserMessage() throws TapiServerConnectionException {
		//Nothing to do !		
	}

	public void doEventNewAbsentState(long LINEID, String USERNAME, long ABSENTSTATE, String MESSAGE, String DATEFROM, String DATETO) {
		//Nothing to do !		
	}

	/**
	 * This receives the text of an ERROR message, from the server or from the connection; the
	 * default ignores it.
	 */
	public void doErrorMessage(String strMessage) {
		//Nothing to do !		
	}
	
	
	
}
