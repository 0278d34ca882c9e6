/*
 * Bare package-visible fields holding one line's absence entry, with no behaviour.
 */
package com.evvenex.ctimonitor;

public class AbsentStateData
{
	long   lLineId;
	String strUserName;
	String strDateFrom;
	String strDateTo;
	long   lAbsentState;
	String strMessage;
}
