/*
 * Builds the XML command strings that a client sends to the server, and reads values out of the
 * XML replies. Every builder except the keep-alive one stamps its command with a new request
 * number. These numbers come from one static counter shared across the process, so a reply echoing
 * the number can be matched to its request. Replies are classified and read by plain substring
 * search for tags, without an XML parser. Numeric reply codes are turned into text from a resource
 * bundle that callers must assign first.
 */
package com.evvenex.ctiserver;

import com.talrevan.utils.StringHelper;

import java.util.ResourceBundle;

/**
 * All members are static, so the class is used without creating instances, and its state is shared
 * by every caller.
 */
public class EstosTAPISrvMessageTools

{
	/**
	 * Holds the last request number handed out. It starts at 0, so the first command built carries
	 * 1. Every numbered builder below advances it through increaseAndGetNextIdString.
	 */
	static public int iNextId = 0;

	//Thread-safe???
	static public String increaseAndGetNextIdString()
	{
		// The counter is incremented before formatting, so the returned text already names the new
		// value, and a getIdString call straight afterwards yields the same text.
		++iNextId;
		return StringHelper.toNiceHexString(iNextId);
	}
	
	//Thread-safe???
	static public int increaseAndGetNextIdInt()
	{
		// Uses the same counter as the string variant, so both draw from one sequence: if the
		// string variant advanced it to 5, this returns 6.
		++iNextId;
		return iNextId;
	}

	/**
	 * Reads the counter without changing it, for example to learn the id of the command just
	 * built.
	 */
	static public String getIdString()
	{
		return StringHelper.toNiceHexString(iNextId);
	}
	static public int getIdInt()
	{
		return iNextId;
	}

	/**
	 * Text arguments go through escapeXml, but the three version values from CtiServerConstants
	 * are appended as they are.
	 */
	static public String getLoginCmd(
		String strTAPIServerUsername,
		boolean bIsOwnHostAvailable,
		String strOwnHostName,
		boolean bLoginNameAvailable,
		String strLoginName)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<CTICMD>");
		sb.append("<REQUEST>LOGIN</REQUEST>");
		sb.append("<USER>");
		sb.append(escapeXml(strTAPIServerUsername));
		sb.append("</USER>");
		sb.append("<PASSWORD>");
		// The password element is always written empty; the method takes no password argument.
		sb.append("</PASSWORD>");
		sb.append("<VERSION>" + CtiServerConstants.strVersion + "</VERSION>");
		sb.append("<CTIAPP>" + CtiServerConstants.strCTIApp + "</CTIAPP>");
		sb.append("<CLIENTVERSION>" + CtiServerConstants.strClientVersion + "</CLIENTVERSION>");
		sb.append("<CLIENTCOMPUTERNAME>");
		// When a flag is false, its element is still written, just empty, so the login always
		// carries the same set of tags.
		if (bIsOwnHostAvailable)
		{
			sb.append(escapeXml(strOwnHostName));
		}
		sb.append("</CLIENTCOMPUTERNAME>");
		sb.append("<CLIENTCOMPUTERUSERNAME>");
		if (bLoginNameAvailable)
		{
			sb.append(escapeXml(strLoginName));
		}
		sb.append("</CLIENTCOMPUTERUSERNAME>");
		sb.append("<ID>");
		// Consumes a new request number, so building the login twice gives two different ids.
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Carries nothing but the request name and a new id.
	 */
	static public String getNumlinesCmd()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>NUMLINES</REQUEST>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getLineDetailsCmd(int iIndex)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEDETAILS</REQUEST>");
		sb.append("<INDEX>");
		// The index is formatted with the same hex helper as the ids and is not escaped, since it
		// is a number.
		sb.append(StringHelper.toNiceHexString(iIndex));
		sb.append("</INDEX>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Like the other builders that take caller text, it escapes the line id so that <, > or &
	 * inside it cannot end or open a tag.
	 */
	static public String getLineOpenCmd(String strId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEOPEN</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strId));
		sb.append("</LINEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getLogoffCmd()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LOGOFF</REQUEST>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getLineCloseCmd(String strId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINECLOSE</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strId));
		sb.append("</LINEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Both values are escaped, so a message such as a<b is sent as a&lt;b inside USERMESSAGE.
	 */
	static public String getSendUserMessageCmd(String strUserMessage, String strPhoneTo) {
		StringBuffer sb = new StringBuffer();

		sb.append("<CTICMD>");
		sb.append("<REQUEST>SENDUSERMESSAGE</REQUEST>");
		sb.append("<USERMESSAGE>");
		sb.append(escapeXml(strUserMessage));
		sb.append("</USERMESSAGE>");
		sb.append("<PHONETO>");
		sb.append(escapeXml(strPhoneTo));
		sb.append("</PHONETO>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getLineDetails2Cmd(String strId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEDETAILS2</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strId));
		sb.append("</LINEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getLineAbsentStateCmd(String strId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>GETLINEABSENTSTATE</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strId));
		sb.append("</LINEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Unlike the other builders, this one writes the id element straight after LINEID, before the
	 * absent-state fields. The date strings are passed through as given, escaped but not
	 * reformatted.
	 */
	static public String getSetLineAbsentStateCmd(String strLineId, String strUserName, String strAbsentState, String strMessage, String strDateFrom, String strDateTo) {
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>SETLINEABSENTSTATE</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strLineId));
		sb.append("</LINEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("<USERNAME>");
		sb.append(escapeXml(strUserName));
		sb.append("</USERNAME>");
		sb.append("<ABSENTSTATE>");
		sb.append(escapeXml(strAbsentState));
		sb.append("</ABSENTSTATE>");
		sb.append("<MESSAGE>");
		sb.append(escapeXml(strMessage));
		sb.append("</MESSAGE>");
		sb.append("<DATEFROM>");
		sb.append(escapeXml(strDateFrom));
		sb.append("</DATEFROM>");
		sb.append("<DATETO>");
		sb.append(escapeXml(strDateTo));
		sb.append("</DATETO>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getLineNewCallsCmd(String strId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINENEWCALLS</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strId));
		sb.append("</LINEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Drop, answer and redirect all name the call by both its line id and its call id, in that tag
	 * order.
	 */
	static public String getLineDropCallCmd(String strLineId, String strCallId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEDROPCALL</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strLineId));
		sb.append("</LINEID>");
		sb.append("<CALLID>");
		sb.append(escapeXml(strCallId));
		sb.append("</CALLID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

    static public String getLineAnswerCallCmd(String strLineId, String strCallId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEANSWERCALL</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strLineId));
		sb.append("</LINEID>");
		sb.append("<CALLID>");
		sb.append(escapeXml(strCallId));
		sb.append("</CALLID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * The number to dial is escaped but otherwise sent exactly as given.
	 */
	static public String getLineMakeCallCmd(String strLineId, String strNumber)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEMAKECALL</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strLineId));
		sb.append("</LINEID>");
		sb.append("<NUMBER>");
		sb.append(escapeXml(strNumber));
		sb.append("</NUMBER>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

    static public String getLineRedirectCallCmd(String strLineId, String strCallId, String strNumber) {
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>LINEREDIRECTCALL</REQUEST>");
		sb.append("<LINEID>");
		sb.append(escapeXml(strLineId));
		sb.append("</LINEID>");
		sb.append("<CALLID>");
		sb.append(escapeXml(strCallId));
		sb.append("</CALLID>");
		sb.append("<NUMBER>");
		sb.append(escapeXml(strNumber));
		sb.append("</NUMBER>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Returns a fixed string with no ID element, so keep-alives never advance the request counter.
	 */
	static public String getKeepAlifeCmd()
	{
		return "<CTICMD><REQUEST>KEEPALIFE</REQUEST></CTICMD>";
	}

	static public String getNumUserMessagesCmd() {
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>GETNUMUSERMESSAGES</REQUEST>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
    }

	/**
	 * The message id is sent as the caller's text, escaped, rather than formatted from a number.
	 */
	static public String getNextUserMessageCmd(String strMessageId) {
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>GETNEXTUSERMESSAGE</REQUEST>");
		sb.append("<MESSAGEID>");
		sb.append(escapeXml(strMessageId));
		sb.append("</MESSAGEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	static public String getDeleteUserMessageCmd(String strMessageId) {
		StringBuffer sb = new StringBuffer();
		sb.append("<CTICMD>");
		sb.append("<REQUEST>DELETEUSERMESSAGE</REQUEST>");
		sb.append("<MESSAGEID>");
		sb.append(escapeXml(strMessageId));
		sb.append("</MESSAGEID>");
		sb.append("<ID>");
		sb.append(increaseAndGetNextIdString());
		sb.append("</ID>");
		sb.append("</CTICMD>");

		return sb.toString();
	}

	/**
	 * Precondition: m_resources must be assigned before this is called, since it is null until
	 * then and every branch reads from it. The CtiServerConstants labels must be compile-time
	 * constants that differ from the literal codes here, or the switch does not compile.
	 */
	static public String getErrorMsg(int iErrorCode) {
		switch (iErrorCode)
		{
			case 0:
				return m_resources.getString("TapiSrvReplySuccess");
			case -1:
				return m_resources.getString("TapiSrvReplyConnectionError");
			case -20:
				return m_resources.getString("TapiSrvReplyLoginFailed");
			case -21:
				return m_resources.getString("TapiSrvReplyInvalidUserid");
			case -22:
				return m_resources.getString("TapiSrvReplyInvalidLineid");
			case -23:
				return m_resources.getString("TapiSrvReplyAlreadyExists");
			case -24:
				return m_resources.getString("TapiSrvReplyAccessDenied");
			case -25:
				return m_resources.getString("TapiSrvReplyInvalidLicense");
			case -26:
				return m_resources.getString("TapiSrvReplyNoMoreUsers");
			case -27:
				return m_resources.getString("TapiSrvReplyNoHost");
			case -28:
				return m_resources.getString("TapiSrvReplyUnknownUser");
			case -29:
				return m_resources.getString("TapiSrvReplyUnknownMessageId");
			case -30:
				return m_resources.getString("TapiSrvReplyFileError");
			case -31:
				return m_resources.getString("TapiSrvReplyInvalidMessageId");
			case -32:
				return m_resources.getString("TapiSrvReplyUnknownPhoneNumber");
			case -33:
				return m_resources.getString("TapiSrvReplyIncompatibleVersions");
			case -34:
				return m_resources.getString("TapiSrvReplyNoMoreOfflineLicenses");
			case -35:
				return m_resources.getString("TapiSrvReplyNoMoreLicenses");
			case -36:
				return m_resources.getString("TapiSrvReplyNotForResale");
			case CtiServerConstants.SYNCHRON_ACTION_TIMEOUT:
				return m_resources.getString("TapiSrvReplyTimeout");
			case CtiServerConstants.ERROR_RESPONSE_WITHOUT_REPLY:
				return m_resources.getString("TapiSrvReplyIllegalReplyValue");
			case CtiServerConstants.ERROR_RESPONSE_WITHOUT_NUMLINES:
				return m_resources.getString("TapiSrvReplyNumlinesMissing");
			case CtiServerConstants.ERROR_RESPONSE_WITHOUT_LINEID:
				return m_resources.getString("TapiSrvReplyLineIdMissing");
			case CtiServerConstants.ERROR_RESPONSE_WITHOUT_NUMMESSAGES:
				return m_resources.getString("TapiSrvReplyMissingNumMessage");
			case CtiServerConstants.ERROR_EVENT_FOR_UNKNOWN_LINEID:
				return m_resources.getString("TapiSrvReplyLineIdUnknown");
			case CtiServerConstants.ERROR_RESPONSE_WITHOUT_ACCESS:
				return m_resources.getString("TapiSrvReplyAccessMissing");
			case CtiServerConstants.ERROR_ABSENTSTATE_FOR_NONEXISTING_LINE:
				return m_resources.getString("TapiSrvReplyAbsentstateLineUnknown");
			case CtiServerConstants.ERROR_CALLEVENT_WITHOUT_CALLID:
				return m_resources.getString("TapiSrvReplyCallEventWithoutCallId");
			case CtiServerConstants.ERROR_CALLINFO_WITHOUT_ORIGIN:
				return m_resources.getString("TapiSrvReplyCallInfoWithoutOrigin");
			case CtiServerConstants.ERROR_CALLSTATE_WITHOUT_CALLSTATE:
				return m_resources.getString("TapiSrvReplyCallstateWithoutCallstate");
			case CtiServerConstants.ERROR_RESOURCE_UNAVAIL:
				return m_resources.getString("TapiSrvReplyResourceUnavail");
		}

		// Fallback for unmapped codes: the code is appended straight after the generic text, so
		// -99 gives that text followed by -99, with no separator added.
		StringBuffer sb = new StringBuffer();
		sb.append(m_resources.getString("TapiSrvReplyUnknownError"));
		sb.append(iErrorCode);

		return sb.toString();
	}

	/**
	 * Returns the text between the first opening tag and the first closing tag, or null when
	 * either is missing. An opening tag with attributes, such as <ID x>, is not found.
	 */
	static public String extractStringValue(String strExtractFromThis, String strTag)
	{
		int iStart = strExtractFromThis.indexOf("<" + strTag + ">");

		// This is the length of the opening tag, with one character each for < and >. For the tag
		// ID it is 4, so in <ID>7</ID> the start is 0, the value begins at 4, the closing tag is
		// at 5, and the result is 7.
		int iTagLength = ("<".length() * 2) + strTag.length();

		int iEnd = strExtractFromThis.indexOf("</" + strTag + ">");

		// An empty element such as <ID></ID> yields an empty string, not null.
		if (iStart != -1 && iEnd != -1)
		{
			return strExtractFromThis.substring(iStart + iTagLength, iEnd);
		}
		return null;
	}

	/**
	 * Returns null when the tag is absent or its text is not valid hex after the first two
	 * characters are dropped.
	 */
	static public Integer extractIntValue(String strExtractFromThis, String strTag)
	{
		Integer i = null;
		String strExtractedString = extractStringValue(strExtractFromThis, strTag);
		if (strExtractedString == null)
		{
			return null;
		}
		// Skip the "0x" prefix before parsing the hex value.
		strExtractedString = strExtractedString.substring(2);
		try
		{
			// The value is parsed as a long and then cast to int, so 32-bit values wrap around:
			// FFFFFFFF parses to 4294967295 and becomes -1. Longer values keep only their low 32
			// bits.
			i = Integer.valueOf((int) Long.parseLong(strExtractedString, 16));
		}
		catch (NumberFormatException nfe)
		{
			i = null;
		}
		return i;
	}

	/**
	 * Classifies a reply. It returns CTICMD_NOTCTICMD when there is no CTICMD wrapper,
	 * CTICMD_REQUEST_KEEPALIFE for a keep-alive request, a CTICMD_EVENT code for events, a
	 * CTICMD_RESPONSE code for responses and CTICMD_UNKNOWN for anything else. A request is checked
	 * before an event, and an event before a response.
	 */
	static public int getTapiSrvMessageType(String strMessage)
	{
		// All later searches run only inside the CTICMD body, so tags outside the wrapper are
		// ignored.
		String strCTICmd = EstosTAPISrvMessageTools.extractStringValue(strMessage, "CTICMD");
		if (strCTICmd == null)
		{
			return CtiServerConstants.CTICMD_NOTCTICMD;
		}
		// All three tags are pulled up front; if a message carries several, the order of the
		// checks below decides which one counts.
		String strRequest = EstosTAPISrvMessageTools.extractStringValue(strCTICmd, "REQUEST");
		String strResponse = EstosTAPISrvMessageTools.extractStringValue(strCTICmd, "RESPONSE");
		String strEvent = EstosTAPISrvMessageTools.extractStringValue(strCTICmd, "EVENT");

		// A request other than KEEPALIFE does not return here. It falls through to the event and
		// response checks and ends as CTICMD_UNKNOWN if neither of them matches.
		if (strRequest != null)
		{
			// Names are compared ignoring case, so keepalife matches as well.
			if (strRequest.equalsIgnoreCase("KEEPALIFE"))
			{
				return CtiServerConstants.CTICMD_REQUEST_KEEPALIFE;
			}
		}
		if (strEvent != null)
		{
			if (strEvent.equalsIgnoreCase("NEWUSERMESSAGE"))
			{
				return CtiServerConstants.CTICMD_EVENT_NEWUSERMESSAGE;
			}
			if (strEvent.equalsIgnoreCase("NEWABSENTSTATE"))
			{
				return CtiServerConstants.CTICMD_EVENT_NEWABSENTSTATE;
			}
			if (strEvent.equalsIgnoreCase("LINECREATE"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINECREATE;
			}
			if (strEvent.equalsIgnoreCase("LINEREMOVE"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINEREMOVE;
			}
			if (strEvent.equalsIgnoreCase("LINEDEVSPECIFIC"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINEDEVSPECIFIC;
			}
			if (strEvent.equalsIgnoreCase("LINENEWCALL"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINENEWCALL;
			}
			if (strEvent.equalsIgnoreCase("LINECALLINFO"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINECALLINFO;
			}
			if (strEvent.equalsIgnoreCase("LINECALLSTATE"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINECALLSTATE;
			}
			if (strEvent.equalsIgnoreCase("LINECALLDESTROY"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINECALLDESTROY;
			}
			if (strEvent.equalsIgnoreCase("LINEADDRESSTATE"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINEADDRESSTATE;
			}
			if (strEvent.equalsIgnoreCase("LINEREQUESTCOMPLETE"))
			{
				return CtiServerConstants.CTICMD_EVENT_LINEREQUESTCOMPLETE;
			}
		}
		if (strResponse != null)
		{
			if (strResponse.equalsIgnoreCase("LOGIN"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LOGIN;
			}
			if (strResponse.equalsIgnoreCase("NUMLINES"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_NUMLINES;
			}
			if (strResponse.equalsIgnoreCase("LINEDETAILS"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEDETAILS;
			}
			if (strResponse.equalsIgnoreCase("LINEDETAILS2"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEDETAILS2;
			}
			if (strResponse.equalsIgnoreCase("GETLINEABSENTSTATE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_GETLINEABSENTSTATE;
			}
			if (strResponse.equalsIgnoreCase("LINEOPEN"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEOPEN;
			}
			// A KEEPALIFE response gets its own code, separate from the KEEPALIFE request checked
			// above.
			if (strResponse.equalsIgnoreCase("KEEPALIFE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_KEEPALIFE;
			}
			if (strResponse.equalsIgnoreCase("LINENEWCALLS"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINENEWCALLS;
			}
			if (strResponse.equalsIgnoreCase("SENDUSERMESSAGE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_SENDUSERMESSAGE;
			}
			if (strResponse.equalsIgnoreCase("GETNUMUSERMESSAGES"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_GETNUMUSERMESSAGES;
			}
			if (strResponse.equalsIgnoreCase("GETNEXTUSERMESSAGE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_GETNEXTUSERMESSAGE;
			}
			if (strResponse.equalsIgnoreCase("DELETEUSERMESSAGE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_DELETEUSERMESSAGE;
			}
			if (strResponse.equalsIgnoreCase("SETLINEABSENTSTATE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_SETLINEABSENTSTATE;
			}
			if (strResponse.equalsIgnoreCase("LINECLOSE"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINECLOSE;
			}
			if (strResponse.equalsIgnoreCase("LINEDROPCALL"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEDROPCALL;
			}
			if (strResponse.equalsIgnoreCase("LINEANSWERCALL"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEANSWERCALL;
			}
			if (strResponse.equalsIgnoreCase("LINEREDIRECTCALL"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEREDIRECTCALL;
			}
			if (strResponse.equalsIgnoreCase("LINEMAKECALL"))
			{
				return CtiServerConstants.CTICMD_RESPONSE_LINEMAKECALL;
			}
		}
		// Reached for unrecognised names and for a wrapper that has none of the three tags.
		return CtiServerConstants.CTICMD_UNKNOWN;
	}

	/**
	 * Only &, < and > are replaced, which is enough for element text; quotes pass unchanged. A
	 * null input returns null, which StringBuffer.append then writes as the four letters null. For
	 * example, A&B becomes A&amp;B.
	 */
	private static String escapeXml(String str)
	{
		if (str == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				// Each character is mapped exactly once, so text that is already escaped is
				// escaped again: &amp; becomes &amp;amp;.
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Holds the bundle that getErrorMsg reads its text from. It is null until a caller assigns it.
	 */
	static public ResourceBundle m_resources = null;

}
