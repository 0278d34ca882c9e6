/*
 * Supplies the English text table for a family of Java resource bundles, looked up by key.
 * getContents hands the static contents array of key/value pairs to ListResourceBundle, which
 * builds its lookup map from them on first access. ResourceBundle.getBundle, called with this
 * class's fully qualified name as base name, uses this class as the root bundle. It also becomes
 * the parent of the German variant, so any key missing from the German table still resolves to the
 * text here. The table holds window and dialog titles, menu and button labels, error titles, and
 * messages for server reply conditions.
 */
package com.evvenex.ctimonitor;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its fully qualified name and creates it through its
 * implicit public no-argument constructor. Renaming or moving it, or making it non-public,
 * therefore stops the base lookup and every fallback from the German variant. The fallback would
 * then end in MissingResourceException.
 */
public class EstosTAPISrvClientResBundle extends ListResourceBundle {

  /**
   * ListResourceBundle calls this method lazily, the first time any key is looked up, and copies
   * each two-element row into an internal hash map keyed by the first element. If two rows share a
   * key, the later row's value wins. A null key or value makes that first lookup fail with
   * NullPointerException. The shared static array is returned as it stands, so every instance
   * reads the same rows.
   */
  protected Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is {String key, value}. The key must be spelled exactly as the callers and the German
   * table spell it, because lookups match it character for character. Some keys are themselves
   * English sentences, such as "Error sending 'Login'", and here they map to the same text, so a
   * lookup by that sentence returns it unchanged in English. Values with a leading or trailing
   * space are fragments that read correctly only when joined with other text. For example, "You
   * have " + 3 + " new messages" gives "You have 3 new messages", and "<html>Error Connection to
   * host " leaves room for a host name to follow.
   */
  static final Object[][] contents = {

    // LOCALIZE THIS
    {"ApplicationName", "CTI"},
    
    {"IllegalPropertyBigValue",  "Illegal Value for property/parameter BusyLampStartSize ('big' or 'small' allowed)"},
    {"IllegalPropertyStyleValue",  "Illegal Value for property/parameter BusyLampStartStyle " 
                                +  "('2002', 'Modern', 'Full' or 'Standard' allowed)"},
    {"IllegalPropertyPortValue",  "Illegal Value for property/parameter ServerPort: must be a number"},
    {"IllegalPropertyLocationValue",  "Illegal Value for property/parameter Window-Position: must be an integer number"},
    {"IllegalPropertySizeValue",  "Illegal Value for property/parameter Window-Size: must be an integer number"},
    
    {"DlgServerSettingsTitle",  "Please choose your TAPI connection settings"},
    {"DlgNewUserMessagesTitle", "You have new messages"},

    {"ErrorConnecting",       "<html>Error Connection to host "},
    {"ErrorConnectingTitle",  "Error while connecting"},
    {"ErrorLoggingOnTitle",   "Error while logging on"},
    {"ErrorGetNumberLinesTitle", "Error while getting Number lines"},

    {"MenuItemLargeView",           "Large view"},
    {"MenuItemViewSettings",        "View settings..."},
    {"MenuItemServerSettings",      "Server settings..."},
    {"MenuItemAbout",               "Info..."},

    {"AbsentBubbleStart",           "<html>Absent - "},
    {"AbsentReasonNotInOffice",    "Not in the office "},
    {"AbsentReasonMeeting",         "Meeting "},
    {"AbsentReasonHoliday",         "Holiday "},
    {"AbsentUntil",                 "until "},
    
    {"DlgAbsenceTitle",             "Absent"},
    {"DlgAboutTitle",               "Info"},
    {"DlgChooseStyleTitle",         "ESTOS TAPI Monitor"},
    {"DlgSendMessageTitle",         "Send Message"},
    
    {"ErrorNotCTICommand",          "Not a CTI-Command: "},
    {"ErrorUnknownTAPICmd",         "Unknown TAPI Server Response or Event: "},
    {"ErrorUnknownTAPIMsg",         "Unknown TAPI Server Action: "},

    {"ErrorGettingNumberNewUserMessagesTitle",  "Error while getting number of new user messages"},
    {"ErrorSendingUserMessageTitle",            "Error while sending user message"},
    {"ErrorFromReplyTitle",                     "Error from reply"},
    {"ErrorGenericTitle",                       "Error"},
    
    {"ErrorNewCallTitle",                       "Error while receiving new call"},
    {"ErrorProcessingCallinfoTitle",            "Error while processing callinfo"},
    {"ErrorProcessingCallstateTitle",           "Error while processing callstate"},
    {"ErrorDestroyCallTitle",                   "Error while removing call"},
    {"ErrorCreatingLineTitle",                  "Error while creating new line"},
    {"ErrorGettingLineDetails2Title",           "Error while getting line details2"},
    {"ErrorNewAbsentStateTitle",                "Error while new absent state event"},
    {"ErrorGetLineDetails",                     "Error requesting Linedetails"},

    {"ErrorConnectionBroken",       "Connection to Tapi Server broken"}, 
    {"ErrorLoadingImage",           "Error loading Image: "},
    
    {"EstosAboutText",              "<html>ESTOS TAPI Monitor, Version 1.2.0.0<BR>"
                                  +  "&copy;2000-2005 Sample Vendor Inc.<BR><BR>"
                                  +  "<TABLE>"
                                  +  "<TR><TD>Web and Updates:</TD><TD><A HREF=http://www.vendor.example>http://www.vendor.example</A></TD></TR>"
                                  +  "<TR><TD>E-Mail:</TD><TD><A HREF=mailto://support@vendor.example>support@vendor.example</A></TD></TR>"
                                  +  "</TABLE>"},

    {"DlgRetryQuestion",            "Retry ?" },
    {"CheckServerSettings",         "Check Serversettings and retry to connect to the Server"},
    
    {"DlgAbsenceReasonLabel",       "Reason for absence:"},
    {"DlgAbsencePresumablyToLabel", "Presumably to:"},
    {"DlgButtonOk",                 "Ok"},
    {"DlgButtonCancel",             "Cancel"},
    {"DlgAbsenceButtonChange",      "Change..."},
    {"DlgGetDateTitle",             "Pick a date"},
    
    {"DlgChooseStyleBorderText",    "View"},
    {"StyleName2002",               "2002"},
    {"StyleNameModernHighColor",    "Modern High Color"},
    {"StyleNameStandard",           "Standard"},
    {"StyleNameFullBlink",          "Full Blink"},

    {"DlgNewUserMessageAnswerButton",               "Answer"},
    {"DlgNewUserMessageNewMessageTextStart",        "<html>New Message"},
    {"DlgNewUserMessageOneNewMessage",              "You have a new message"},
    {"DlgNewUserMessageOneNewMessageDelete",        "Delete and close"},
    {"DlgNewUserMessageNewMessagesPart1",           "You have "},
    {"DlgNewUserMessageNewMessagesPart2",           " new messages"},
    {"DlgNewUserMessageNewMessagesDelete",          "Delete and next"},
    {"DlgNewUserMessageFrom",                       " from "},
    {"DlgNewUserMessageSentOn",                     "Sent on "},

    {"DlgSendMessageMessageTo",                     "Message to:"},
    {"DlgSendMessageMessageSendAndClose",           "Send and Close"},
    
    {"DlgServerSettingsServerLabel",                "ESTOS Tapi Server"},
    {"DlgServerSettingsLoginBorder",                "Login"},
    {"DlgServerSettingsErrorInputTitle",            "Input Error"},
    {"DlgServerSettingsErrorUserNameMissing",       "You must enter a user name"},
    {"DlgServerSettingsErrorServerMissing",         "You must select a server"},
    {"DlgServerSettingsErrorPortMissing",           "You must enter a number for port number"},
    {"DlgServerSettingsPortLabel",                  "Port:"},
    {"DlgServerSettingsIndividualUserRadio",        "Individual User: "},
    {"DlgServerSettingsFindServerButton",           "Find Server..."},
    {"DlgServerSettingsUseLoginNameRadioPre",       "Use Login Name ("},
    {"DlgServerSettingsUseComputerNameRadioPre",    "Use Computer Name ("},

    {"TapiSrvReplyConnectionError",          "Connection Error"},
    {"TapiSrvReplyLoginFailed",              "Login failed"},
    {"TapiSrvReplyInvalidUserid",            "Invalid Userid"},
    {"TapiSrvReplyInvalidLineid",            "Invalid Lineid"},
    {"TapiSrvReplyAlreadyExists",            "Already exists"},
    {"TapiSrvReplyAccessDenied",             "Access denied"},
    {"TapiSrvReplyInvalidLicense",           "Invalid License"},
    {"TapiSrvReplyNoMoreUsers",              "No more users"},
    {"TapiSrvReplyNoHost",                   "No Host"},
    {"TapiSrvReplyUnknownUser",              "Unknown User"},
    {"TapiSrvReplyUnknownMessageId",         "Unknown MessageId of User Message"},
    {"TapiSrvReplyFileError",                "File Error"},
    {"TapiSrvReplyInvalidMessageId",         "Invalid Messageid"},
    {"TapiSrvReplyUnknownPhoneNumber",       "Unknown Phonenumber"},
    {"TapiSrvReplyIncompatibleVersions",     "Incompatible Versions"},
    {"TapiSrvReplyNoMoreOfflineLicenses",    "No more Offline Licenses"},
    {"TapiSrvReplyNoMoreLicenses",           "No more Licenses"},
    {"TapiSrvReplyNotForResale",             "Not for resale"},
    {"TapiSrvReplySuccess",                  "Success"},
    {"TapiSrvReplyMissingNumMessage",        "Missing NumMessages in Reply"},
    {"TapiSrvReplyIllegalReplyValue",        "Illegal Value in Reply-Value"},
    {"TapiSrvReplyTimeout",                  "Timeout while waiting for Answer"},
    {"TapiSrvReplyNumlinesMissing",          "Illegal or missing Value for Numlines-Value"},
    {"TapiSrvReplyLineIdMissing",            "Illegal or missing Value for LineId-Value"},
    {"TapiSrvReplyLineIdUnknown",            "An event occured which specified an unknown line"},
    {"TapiSrvReplyAccessMissing",            "Illegal or missing Value for Access-Rights"},
    {"TapiSrvReplyAbsentstateLineUnknown",   "An absentstate was sent for an non-existing line"},
    {"TapiSrvReplyCallEventWithoutCallId",   "A callevent was sent without specifying a CallId"},
    {"TapiSrvReplyCallInfoWithoutOrigin",    "A callinfo-event was sent without specifying an origin"},
    {"TapiSrvReplyCallstateWithoutCallstate","A callstate-event was sent without specifying an callstate"},
    {"TapiSrvReplyResourceUnavail",          "Line-Resource is unavailable !"},
    {"TapiSrvReplyUnknownError",             "Unknown Error: "},

    {"Error Line closing !",            "Error Line closing !"},
    {"Error sending 'Login'",           "Error sending 'Login'"},
    {"Error sending 'GetNumberOfLines'","Error sending 'GetNumberOfLines'"},
    {"Error sending 'GetLineDetails'",  "Error sending 'GetLineDetails'"},
    {"Error sending 'GetNumUserMessages'", "Error sending 'GetNumUserMessages'"},
    {"Error sending 'GetLineAbsentState'", "Error sending 'GetLineAbsentState'"},
    {"Error sending 'SetLineAbsentState'", "Error sending 'SetLineAbsentState'"},
    {"Error sending 'LineRedirectCall'",   "Error sending 'LineRedirectCall'"},
    {"Error sending 'LineMakeCall'",        "Error sending 'LineMakeCall'"},
    {"Error sending 'LineAnswerCall'",      "Error sending 'LineAnswerCall'"},
    {"Error sending 'LineDropCall'",        "Error sending 'LineDropCall'"},
    {"Error sending 'DeleteUserMessage'",   "Error sending 'DeleteUserMessage'"},
    {"Error sending 'SendUserMessage'",     "Error sending 'SendUserMessage'"},
    {"Error sending 'GetNextUserMessage'",  "Error sending 'GetNextUserMessage'"},
    {"Error sending 'GetLineDetails2'",     "Error sending 'GetLineDetails2'"},
    {"Error sending 'LineOpen'",            "Error sending 'LineOpen'"},
    {"Error sending 'LineNewCalls'",        "Error sending 'LineNewCalls'"},

    {"ServerErrorMsg",                  "Tapi Server Error:"},
    {"ServerError",                     "Errormessage from Server"},
    {"ServerRestartNecessary",          "Restart Connection with 'Server settings ...'"},
    {"ServerCommStopped",               "Communication with server stopped"}
    
  };
  
}
