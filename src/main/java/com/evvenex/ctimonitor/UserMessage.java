/*
 * Plain holder of five package-visible strings for one user message, with no behaviour.
 */
package com.evvenex.ctimonitor;

/**
 * Container-Klasse für User-Message.
 *
 */
public class UserMessage
{
  String strMessageId;
  String strDateSent;
  String strNameFrom;  
  String strPhoneFrom;
  String strUserMessage;
}
