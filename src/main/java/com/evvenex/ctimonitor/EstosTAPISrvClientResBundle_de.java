/*
 * Provides the German text for the same bundle family, keyed by the same strings as the English
 * root table. ResourceBundle.getBundle picks this class when the requested or default locale has
 * the language "de", including country variants such as Germany or Austria, because the "_de"
 * suffix names that language. Its parent is the English root bundle. A lookup first searches the
 * map that ListResourceBundle builds from contents and then falls back to the English value. The
 * file contains non-ASCII characters such as ü, ö and ß, so the compiler must read it in the
 * encoding it was saved in. Otherwise the German texts come out garbled.
 */
package com.evvenex.ctimonitor;

import java.util.ListResourceBundle;

/**
 * The class name must be the base bundle's fully qualified name plus "_de", because
 * ResourceBundle.getBundle builds candidate class names by appending locale suffixes to the base
 * name. The class is then created through its implicit public no-argument constructor. If the name
 * is changed or the class is made non-public, German users silently receive the English root texts
 * instead of an error.
 */
public class EstosTAPISrvClientResBundle_de extends ListResourceBundle {

  /**
   * ListResourceBundle calls this method once, on the first lookup against this bundle, and loads
   * every row into a hash map. A repeated key keeps only the later row, and a null key or value
   * throws NullPointerException on that first lookup. Keys not found in that map are passed on to
   * the English parent bundle, so every key absent here still resolves.
   */
  protected Object[][] getContents() {
    return contents;
  }

  /**
   * Only the second element of each row is translated. The first element must stay identical to
   * the English table's key, including keys that are English sentences such as "Error sending
   * 'Login'", which here map to German text. A key spelled differently here is simply never found,
   * and callers see the English fallback instead. A value left in English, as some style names and
   * one action message are, is shown in English. Leading and trailing spaces in fragments matter
   * when text is joined: "Sie haben " + 3 + " neue Nachrichten" gives "Sie haben 3 neue
   * Nachrichten", and dropping either space would run the words together.
   */
  static final Object[][] contents = {

    // LOCALIZE THIS
    {"ApplicationName", "CTI"},

    {"IllegalPropertyBigValue",  "Ungültiger Wert für Parameter/Eigenschaft BusyLampStartSize ('big' oder 'small' sind erlaubt)"},
    {"IllegalPropertyStyleValue",  "Ungültiger Wert für Parameter/Eigenschaft BusyLampStartStyle " 
                                +  "('2002', 'Modern', 'Full' oder 'Standard' erlaubt)"},
    {"IllegalPropertyPortValue",  "Ungültiger Wert für Parameter/Eigenschaft ServerPort: muss eine Zahl sein"},
    {"IllegalPropertyLocationValue",  "Ungültiger Wert für Parameter/Eigenschaft Window-Position: muss eine ganze Zahl sein"},
    {"IllegalPropertySizeValue",  "Ungültiger Wert für Parameter/Eigenschaft Window-Größe: muss eine ganze Zahl sein"},

    
    {"DlgServerSettingsTitle",  "Bitte wählen Sie Ihre TAPI Verbindungseinstellungen"},
    {"DlgNewUserMessagesTitle", "Sie haben neue Nachrichten"},

    {"ErrorConnecting",       "<html>Fehler beim Verbinden zu Server "},
    {"ErrorConnectingTitle",  "Fehler beim Verbinden"},
    {"ErrorLoggingOnTitle",   "Fehler beim Anmelden"},
    {"ErrorGetNumberLinesTitle", "Fehler beim Erfragen der Anzahl Nebenstellen"},

    {"MenuItemLargeView",           "Große Fenster"},
    {"MenuItemViewSettings",        "Ansicht..."},
    {"MenuItemServerSettings",      "Server Einstellungen..."},
    {"MenuItemAbout",               "Info..."},

    {"AbsentBubbleStart",           "<html>Abwesend - "},
    {"AbsentReasonNotInOffice",     "Nicht im Büro "},
    {"AbsentReasonMeeting",         "Besprechung "},
    {"AbsentReasonHoliday",         "Urlaub "},
    {"AbsentUntil",                 "bis "},
    
    {"DlgAbsenceTitle",             "Abwesend"},
    {"DlgAboutTitle",               "Info"},
    {"DlgChooseStyleTitle",         "ESTOS TAPI Monitor"},
    {"DlgSendMessageTitle",         "Nachricht senden"},
    
    {"ErrorNotCTICommand",          "Kein CTI-Kommando: "},
    {"ErrorUnknownTAPICmd",         "Unbekannte TAPI Server Antwort oder Ereignis: "},
    {"ErrorUnknownTAPIMsg",         "Unknown TAPI Server Action: "},

    {"ErrorGettingNumberNewUserMessagesTitle",  "Fehler beim Erfragen der neuen Benutzer-Nachrichten"},
    {"ErrorSendingUserMessageTitle",            "Fehler beim Senden einer Benutzer-Nachricht"},
    {"ErrorFromReplyTitle",                     "Fehler in Antwort"},
    {"ErrorGenericTitle",                       "Fehler"},
    
    {"ErrorNewCallTitle",                       "Fehler beim Empfangen eines neuen Gesprächs"},
    {"ErrorProcessingCallinfoTitle",            "Fehler beim Bearbeiten von CallInfo"},
    {"ErrorProcessingCallstateTitle",           "Fehler beim Bearbeiten von callstate"},
    {"ErrorDestroyCallTitle",                   "Fehler beim Entfernen eines Gesprächs"},
    {"ErrorCreatingLineTitle",                  "Fehler beim Erzeugen einer neuen Nebenstelle"},
    {"ErrorGettingLineDetails2Title",           "Fehler bei Kommando GetLineDetails2"},
    {"ErrorNewAbsentStateTitle",                "Fehler beim Empfangen einer neuen Abwesenheit"},
    {"ErrorGetLineDetails",                     "Fehler bei der Anforderung von Linedetails"},

    {"ErrorConnectionBroken",       "Verbindung zum TAPI Server gestört"}, 
    {"ErrorLoadingImage",           "Fehler beim Laden eines Bildes: "},
    
    {"EstosAboutText",              "<html>ESTOS TAPI Monitor, Version 1.2.0.0<BR>"
                                  +  "&copy;2000-2005 Sample Vendor Inc.<BR><BR>"
                                  +  "<TABLE>"
                                  +  "<TR><TD>Web und Updates:</TD><TD><A HREF=http://www.vendor.example>http://www.vendor.example</A></TD></TR>"
                                  +  "<TR><TD>E-Mail:</TD><TD><A HREF=mailto://support@vendor.example>support@vendor.example</A></TD></TR>"
                                  +  "</TABLE>"},

                                  
    {"DlgRetryQuestion",            "Verbindung neu starten ?" },
    {"CheckServerSettings",         "Prüfen Sie die Verbindungseinstellungen und versuchen Sie es nochmal"},
    
    {"DlgAbsenceReasonLabel",       "Grund der Abwesenheit:"},
    {"DlgAbsencePresumablyToLabel", "Voraussichtlich bis:"},
    {"DlgButtonOk",                 "Ok"},
    {"DlgButtonCancel",             "Abbrechen"},
    {"DlgAbsenceButtonChange",      "Ändern..."},    
    {"DlgGetDateTitle",             "Wählen Sie ein Datum"},
    
    {"DlgChooseStyleBorderText",    "Ansicht"},
    {"StyleName2002",               "2002"},
    {"StyleNameModernHighColor",    "Modern High Color"},
    {"StyleNameStandard",           "Standard"},
    {"StyleNameFullBlink",          "Full Blink"},

    {"DlgNewUserMessageAnswerButton",               "Antworten"},
    {"DlgNewUserMessageNewMessageTextStart",        "<html>Neue Nachricht"},
    {"DlgNewUserMessageOneNewMessage",              "Sie haben eine neue Nachricht"},
    {"DlgNewUserMessageOneNewMessageDelete",        "Löschen und Schliessen"},
    {"DlgNewUserMessageNewMessagesPart1",           "Sie haben "},
    {"DlgNewUserMessageNewMessagesPart2",           " neue Nachrichten"},
    {"DlgNewUserMessageNewMessagesDelete",          "Löschen und Nächste"},
    {"DlgNewUserMessageFrom",                       " von "},
    {"DlgNewUserMessageSentOn",                     "Versendet am "},

    {"DlgSendMessageMessageTo",                     "Nachricht an:"},
    {"DlgSendMessageMessageSendAndClose",           "Senden und Schliessen"},

    {"DlgServerSettingsServerLabel",                "ESTOS Tapi Server"},
    {"DlgServerSettingsLoginBorder",                "Login"},
    {"DlgServerSettingsErrorInputTitle",            "Eingabefehler"},
    {"DlgServerSettingsErrorUserNameMissing",       "Sie müssen einen Benutzer eingeben"},
    {"DlgServerSettingsErrorServerMissing",         "Sie müssen einen Tapi Server auswählen"},
    {"DlgServerSettingsErrorPortMissing",           "Sie müssen für den Port eine Zahl eingeben"},
    {"DlgServerSettingsPortLabel",                  "Port:"},
    {"DlgServerSettingsIndividualUserRadio",        "Individuell: "},
    {"DlgServerSettingsFindServerButton",           "Server Suchen..."},
    {"DlgServerSettingsUseLoginNameRadioPre",       "Verwende Login Name ("},
    {"DlgServerSettingsUseComputerNameRadioPre",    "Verwende Computer Name ("},

    {"TapiSrvReplyConnectionError",          "Verbindungsfehler"},
    {"TapiSrvReplyLoginFailed",              "Anmeldefehler"},
    {"TapiSrvReplyInvalidUserid",            "Ungültige Userid"},
    {"TapiSrvReplyInvalidLineid",            "Ungültige Lineid"},
    {"TapiSrvReplyAlreadyExists",            "Existiert bereits"},
    {"TapiSrvReplyAccessDenied",             "Zugriff verweigert"},
    {"TapiSrvReplyInvalidLicense",           "Ungültige Lizenz"},
    {"TapiSrvReplyNoMoreUsers",              "Keine Benutzer mehr"},
    {"TapiSrvReplyNoHost",                   "Kein Server"},
    {"TapiSrvReplyUnknownUser",              "Unbekannter Benutzer"},
    {"TapiSrvReplyUnknownMessageId",         "Unbekannte MessageId für Nachricht"},
    {"TapiSrvReplyFileError",                "Dateifehler"},
    {"TapiSrvReplyInvalidMessageId",         "Ungültige Messageid"},
    {"TapiSrvReplyUnknownPhoneNumber",       "Unbekannte Telefonnummer"},
    {"TapiSrvReplyIncompatibleVersions",     "Inkompatible Versionen"},
    {"TapiSrvReplyNoMoreOfflineLicenses",    "Keine Offline Lizenzen mehr verfügbar"},
    {"TapiSrvReplyNoMoreLicenses",           "Keine Lizenzen mehr verfügbar"},
    {"TapiSrvReplyNotForResale",             "Nicht zum Wiederverkauf"},
    {"TapiSrvReplySuccess",                  "Erfolg"},
    {"TapiSrvReplyMissingNumMessage",        "NumMessages fehlt in Anwort"},
    {"TapiSrvReplyIllegalReplyValue",        "Ungültiger Wert in Antwort bei Reply"},
    {"TapiSrvReplyTimeout",                  "Timeout beim Warten auf Antwort"},
    {"TapiSrvReplyNumlinesMissing",          "Ungültiger oder fehlender Wert für Antwort-Feld Numlines"},
    {"TapiSrvReplyLineIdMissing",            "Ungültiger oder fehlender Wert für Antwort-Feld LineId"},
    {"TapiSrvReplyLineIdUnknown",            "Ein Ereignis für eine unbekannte Nebenstelle wurde empfangen"},
    {"TapiSrvReplyAccessMissing",            "Ungültiger oder fehlender Wert für Antwort-Feld Access-Rights"},
    {"TapiSrvReplyAbsentstateLineUnknown",   "Eine Abwesenheit wurde für eine unbekannte Nebenstelle gemeldet"},
    {"TapiSrvReplyCallEventWithoutCallId",   "Ein Ruf-Ereignis wurde empfangen die keine Ruf-Identifikation enthielt"},
    {"TapiSrvReplyCallInfoWithoutOrigin",    "Ein Callinfo-Ereignis wurde empfangen ohne den Ursprung anzugeben"},
    {"TapiSrvReplyCallstateWithoutCallstate","Ein Callstate-Ereignis wurde empfangen ohne einen callstate anzugeben"},
    {"TapiSrvReplyResourceUnavail",          "Leitung nicht verfügbar !"},
    {"TapiSrvReplyUnknownError",             "Unbekannter Fehler: "},

    {"Error Line closing !",            "Fehler beim Schliessen einer Leitung"},
    {"Error sending 'Login'",           "Fehler bei 'Login'"},
    {"Error sending 'GetNumberOfLines'","Fehler bei 'GetNumberOfLines'"},
    {"Error sending 'GetLineDetails'",  "Fehler bei 'GetLineDetails'"},
    {"Error sending 'GetNumUserMessages'", "Fehler bei 'GetNumUserMessages'"},
    {"Error sending 'GetLineAbsentState'", "Fehler bei 'GetLineAbsentState'"},
    {"Error sending 'SetLineAbsentState'", "Fehler bei 'SetLineAbsentState'"},
    {"Error sending 'LineRedirectCall'",   "Fehler bei 'LineRedirectCall'"},
    {"Error sending 'LineMakeCall'",        "Fehler bei 'LineMakeCall'"},
    {"Error sending 'LineAnswerCall'",      "Fehler bei 'LineAnswerCall'"},
    {"Error sending 'LineDropCall'",        "Fehler bei 'LineDropCall'"},
    {"Error sending 'DeleteUserMessage'",   "Fehler bei 'DeleteUserMessage'"},
    {"Error sending 'SendUserMessage'",     "Fehler bei 'SendUserMessage'"},
    {"Error sending 'GetNextUserMessage'",  "Fehler bei 'GetNextUserMessage'"},
    {"Error sending 'GetLineDetails2'",     "Fehler bei 'GetLineDetails2'"},
    {"Error sending 'LineOpen'",            "Fehler bei 'LineOpen'"},
    {"Error sending 'LineNewCalls'",        "Fehler bei 'LineNewCalls'"},

    {"ServerErrorMsg",                  "Fehlermeldung vom TAPI-Server:"},
    {"ServerError",                     "TAPI-Server Fehlermeldung"},
    {"ServerRestartNecessary",          "Neustart der Verbindung mit 'Server settings ...' durchführen"},
    {"ServerCommStopped",               "Kommunikation mit Server beendet"}
  };
  
}
