/*
 * Gives German texts for the same keys; ResourceBundle selects it for German locales by the _de
 * suffix and takes any key missing here from the base bundle.
 */
package com.evvenex.tapi.gui;

import java.util.ListResourceBundle;

public class BesetztlampeResources_de extends ListResourceBundle {
	protected Object [][] getContents() {
		return contents;
		}
	/**
	 * All fifteen keys of the base bundle appear here, so none of them falls back to the English
	 * text.
	 */
	static final Object [][] contents = {
		{ "OwnExtension", "Eigene Nebenstelle" }, 	
		{ "ErrorLoadingImage", "Fehler beim Laden des Bildes:  " }, 
		{ "MenuItemRedirectCallTo", "Weiterleiten an"}, 
		{ "MenuItemRejectCall", "Anruf abweisen"}, 
		{ "MenuItemHangupCall", "Anruf beenden"}, 
		{ "MenuItemAnswerCall", "Anruf annehmen"}, 
		{ "MenuItemOutOfOffice", "Ich bin abwesend..."}, 
		{ "MenueItemBackInOffice", "Ich bin wieder anwesend"}, 
		{ "MenuItemBeginCall", "Anrufen"}, 
		{ "MenuItemPickupCall","Gespräch heranholen" }, 
		{ "MenuItemSendMessage","Nachricht senden" }, 
		{ "MenuItemLargeView","Große Fenster" }, 
		{ "MenuItemViewSettings","Ansicht..." }, 
		{ "MenuItemServerSettings","Server Einstellungen..." }, 
		{ "MenuItemAbout","Info..." }
	};
}
