/*
 * Supplies the base English texts for menu items, the own-extension label and an image-load error
 * prefix, as a list resource bundle that locale-specific bundles fall back to.
 */
package com.evvenex.tapi.gui;

import java.util.ListResourceBundle;

public class BesetztlampeResources extends ListResourceBundle {
	protected Object [][] getContents() {
		return contents;
		}
	/**
	 * Keys must match those of the other locale bundles exactly, MenueItemBackInOffice spelling
	 * included.
	 */
	static final Object [][] contents = {
		{ "OwnExtension", "Own extension" }, 		
		{ "ErrorLoadingImage", "Error loading Image:  " }, 
		{ "MenuItemRedirectCallTo", "Redirect call to"}, 
		{ "MenuItemRejectCall", "Reject call"}, 
		{ "MenuItemHangupCall", "Hangup call"}, 
		{ "MenuItemAnswerCall", "Answer call"}, 
		{ "MenuItemOutOfOffice", "I am out of office..."}, 
		{ "MenueItemBackInOffice", "I am in the office"}, 
		{ "MenuItemBeginCall","Begin call" }, 
		{ "MenuItemPickupCall","Pickup call" }, 
		{ "MenuItemSendMessage","Send Message" }, 
		{ "MenuItemLargeView","Large view" }, 
		{ "MenuItemViewSettings","View settings..." }, 
		{ "MenuItemServerSettings","Server settings..." }, 
		{ "MenuItemAbout","Info..." }
	};
}
