/*
 * Turns one text command from the CTI server into a single callback on an
 * IfcEstosTAPISrvMessageHandler. parseString wraps the text in an XML declaration and runs a SAX
 * parse with this object as the content handler. startElement, characters and endElement flatten
 * the element tree into an ordered list of name/text pairs. endDocument then reads that list in
 * order: the first pair must be CTICMD or ERROR, the second names the REQUEST, RESPONSE or EVENT,
 * and every remaining pair goes into a lookup table. The evaluate methods check the required keys
 * in that table, convert the numeric ones from hex, and call the matching handler method.
 */
package com.evvenex.ctiserver;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All parse state is kept in instance fields and is rebuilt by startDocument and
 * generateParameterTable, so one instance can parse one message after another, but only one at a
 * time.
 */
public class EstosTAPISrvXMLHandler extends DefaultHandler {
    /**
     * Receives every dispatched error, request, response and event. It must be non-null before the
     * first message reaches evaluation, because every dispatch path calls it without a check.
     */
    private IfcEstosTAPISrvMessageHandler handler = null;
    /** Temporaere interne Variablen */
    private Vector vecTags = null; // Beinhaltet die XML-Elemente
    /**
     * Holds the text collected since the last element boundary. characters appends to it, and
     * startElement and endElement move it into vecTags and then replace it with a new buffer.
     */
    private StringBuffer sbCDATA = null;
    /**
     * Names of the elements that are open right now, innermost on top. endElement uses it to check
     * nesting, and startElement uses it to learn which element owns the pending text.
     */
    private Stack stTags = null;
    /**
     * Parameter name mapped to raw text for the current message. It is filled only after the
     * message type has been taken from vecTags, and each evaluate method reads it by key.
     */
    private Hashtable htParameter = null;
    
    /**
     * Only stores the callback target. Parser state is created later in startDocument, so nothing
     * is parsed here.
     */
    public EstosTAPISrvXMLHandler(IfcEstosTAPISrvMessageHandler msgHandler)
    {
        handler = msgHandler;
    }
    
    /**
     * Runs at the start of each parse. It drops the pairs, text and open tags of any earlier
     * message so they cannot leak into this one. htParameter is not cleared here because
     * generateParameterTable builds a new table anyway.
     */
    public void startDocument() throws SAXException
    {
        // Initialisiere Arrays etc.
        vecTags = new Vector();
        sbCDATA = new StringBuffer();
        stTags = new Stack();
    }
    
    /**
     * Dispatch waits until the parser reports the end of the document, so a message that fails to
     * parse is never evaluated in part. A SAXException from the evaluation is not caught here, so
     * it goes out of parser.parse to parseString.
     */
    public void endDocument() throws SAXException
    {
        try
        {
            evaluateTagData();
        }
        catch (TapiServerConnectionException e)
        {
            // A connection failure raised by the handler is only logged. The parse still ends
            // normally, and parseString's caller gets no sign of it.
            System.err.println("[EstosTAPISrvXMLHandler.endDocument] ERROR Server-Connection broken !");
        }
    }
    
    /**
     * SAX may deliver the text of one element in several chunks, so the chunks are appended here
     * rather than stored directly.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        sbCDATA.append(ch, start, length);
    }
    
    /**
     * Runs once per opening tag, before the new name is pushed. The root element gets an entry
     * with an empty value. For nested elements, any text collected so far belongs to the enclosing
     * element and is stored before the child starts.
     */
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // The stack is empty only for the root element, so this branch handles every element below
        // it.
        if (!stTags.empty())
        {
            //Bearbeite CDATA
            if (sbCDATA.length() > 0)
            {
                // The stack top is still the parent, because qName is pushed only at the end of
                // this method.
                String actTag = (String) stTags.peek();
                String cdata = sbCDATA.toString();
                XMLMessageTag xmt = (XMLMessageTag) vecTags.lastElement();
                // If the last stored pair is the parent itself, the text is appended to it. For
                // example, with "<CTICMD>\n<RESPONSE>", the newline is added to the CTICMD entry
                // created at the root. If a sibling closed in between, a new pair named after the
                // parent is added instead. So text between the root's children can produce extra
                // pairs named like the root, which later land in htParameter under that name.
                if (xmt.strTagName.equals(actTag))
                    //Gehoert zum gleichen Tag
                    xmt.strValueName += cdata;
                else
                {
                    //Neues Tag
                    xmt = new XMLMessageTag();
                    xmt.strTagName = actTag;
                    xmt.strValueName = cdata;
                    // Only text taken on this path loses a leading lowercase "0x" here. Text
                    // stored by endElement keeps the prefix until parseInt removes it.
                    if(xmt.strValueName.startsWith("0x")){
                        xmt.strValueName=xmt.strValueName.substring(2);
                    }
                    vecTags.add(xmt);
                }
                // A new buffer makes sure the same text is never stored twice, once here and again
                // at the next boundary.
                sbCDATA = new StringBuffer();
            }
        } else
        {
            // The root entry starts with an empty value. Its own text is added later through the
            // append branches, which is how "<ERROR>text</ERROR>" ends up as the pair
            // ERROR/"text".
            XMLMessageTag xmt = new XMLMessageTag();
            xmt.strTagName = qName;
            xmt.strValueName = "";
            vecTags.add(xmt);
        }
        // Pushed last, so the stack top during this method is always the parent element.
        stTags.push(qName);
    }
    
    /**
     * Runs once per closing tag and stores the text collected since the last boundary under the
     * element that is closing.
     */
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Closing names must match the open names in reverse order. A mismatch aborts the parse
        // with a SAXException, and endDocument is then never reached.
        String lastTagname = (String) stTags.pop();
        if (!lastTagname.equals(qName))
            throw new SAXException("NetCti-Error: Malformed XML");
        //Bearbeite CDATA
        XMLMessageTag xmt = null;
        // The list already holds the root entry by the time any element closes. The new object is
        // only a fallback so the name comparison below has something to work on.
        if (vecTags.size() > 0)
            xmt = (XMLMessageTag) vecTags.lastElement();
        else
            xmt = new XMLMessageTag();
        String cdata = sbCDATA.toString();
        // Example "<RESPONSE>LOGIN</RESPONSE>" inside CTICMD: the last pair is CTICMD, which
        // differs from RESPONSE, so the new pair RESPONSE/"LOGIN" is added. When the root itself
        // closes after its children, the same rule adds one more pair named after the root with
        // whatever text followed the last child.
        if (xmt.strTagName.equals(lastTagname))
            //Gehoert zum gleichen Tag
            xmt.strValueName += cdata;
        else
        {
            //Neues Tag
            xmt = new XMLMessageTag();
            xmt.strTagName = lastTagname;
            xmt.strValueName = cdata;
            vecTags.add(xmt);
        }
        // The buffer is cleared even when the text was empty, so the next element starts with no
        // text.
        sbCDATA = new StringBuffer();
    }
    
    /**
     * Synchronized because all parse state sits in shared instance fields. Two concurrent parses
     * on one instance would otherwise mix their pairs. Evaluation and every handler callback also
     * run inside this lock, because they are triggered from endDocument during parser.parse.
     */
    public synchronized void parseString(String actionCommand)
    {
        // A declaration is prepended to every command, so actionCommand must start at its root
        // element. A second XML declaration inside it would make the parse fail.
        String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + actionCommand;
        
        // SAX initialisieren
        try
        {
            // A new factory and parser are built for every message, so no parser object is shared
            // between calls.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // This Xerces feature makes the parse fail if the input has a DOCTYPE declaration. If
            // the parser implementation does not recognise the feature, setFeature throws, the
            // exception is caught below, and the message is not parsed.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser parser = factory.newSAXParser();
            // The parse drives the callbacks of this object in order: startDocument, then the
            // element and text callbacks, then endDocument, which starts evaluation.
            parser.parse(new InputSource(new StringReader(xmlString)), this);
        } catch (ParserConfigurationException e)
        {
            // Every failure, including the message errors raised during evaluation, ends here as a
            // printed stack trace. The caller gets no return value or exception telling it the
            // message was rejected.
            e.printStackTrace();
        } catch (SAXException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Takes pairs from the front of the list, so the evaluation reads them in document order. Each
     * call shortens the list by one.
     */
    private XMLMessageTag getNextTag() throws SAXException
    {
        // An empty list is reported as a SAXException rather than returning null, so callers can
        // use the result directly.
        XMLMessageTag xmt = vecTags.isEmpty() ? null : (XMLMessageTag) vecTags.firstElement();
        if (xmt == null)
            throw new SAXException("NetCti-Error: Missing Tag");
        vecTags.remove(0);
        return xmt;
    }
    
    /**
     * Reads the pairs in a fixed order: the message kind first, then the command name, then
     * everything else as parameters. That order is why generateParameterTable runs only after the
     * command pair has been removed.
     */
    private void evaluateTagData() throws SAXException, TapiServerConnectionException
    {
        // vecTags is null only if no document has been started on this instance. An empty list
        // means the parse produced no elements.
        if (vecTags == null || vecTags.size() == 0)
            throw new SAXException("NetCti-Error: Empty Message");
        XMLMessageTag xmt = getNextTag();
        if (xmt == null
                || !(xmt.strTagName.equalsIgnoreCase("CTICMD") || xmt.strTagName
                .equalsIgnoreCase("ERROR")))
            throw new SAXException("NetCti-Error: No NetCTI-Message");
        // An ERROR message carries its text in the root value. It is passed on at once, and no
        // parameter table is built for it.
        if (xmt.strTagName.equalsIgnoreCase("ERROR"))
        {
            evaluateError(xmt.strValueName);
            return;
        }
        // For CTICMD, the next pair names both the command kind and the command. For example,
        // RESPONSE/"LOGIN" selects the LOGIN branch of evaluateResponse. If only the root pair
        // exists, this throws "Missing Tag".
        xmt = getNextTag();
        // This drains the list completely, so no later code can use getNextTag for this message.
        generateParameterTable();
        if (xmt.strTagName.equalsIgnoreCase("REQUEST"))
            evaluateRequest(xmt.strValueName);
        else if (xmt.strTagName.equalsIgnoreCase("RESPONSE"))
            evaluateResponse(xmt.strValueName);
        else if (xmt.strTagName.equalsIgnoreCase("EVENT"))
            evaluateEvent(xmt.strValueName);
        else
            throw new SAXException("NetCti-Error: No NetCTI-Command");
    }
    
    /**
     * Passes the error text on unchanged, with no checks or conversion.
     */
    private void evaluateError(String strMessage)
    {
        handler.doErrorMessage(strMessage);
    }
    
    /**
     * Builds a new table for each message, so keys from a previous message cannot satisfy the
     * checks for this one. Because put replaces existing values, a repeated element name keeps
     * only its last value. For example, two ID elements with 1 and 2 leave ID mapped to "2".
     */
    private void generateParameterTable() throws SAXException
    {
        XMLMessageTag xmt = null;
        htParameter = new Hashtable();
        while (vecTags.size() > 0)
        {
            xmt = getNextTag();
            htParameter.put(xmt.strTagName, xmt.strValueName);
        }
    }
    
    /**
     * Returns a long, so hex values above the int range still fit. Callers in this class always
     * pass radix 16.
     */
    private long parseInt(String number, int radix)
    throws NumberFormatException
    {
        // Only a lowercase "0x" prefix is removed. "0X1F" fails because 'X' is not a hex digit. An
        // empty string is treated as "0", so an empty element yields 0 rather than an error.
        if (number.startsWith("0x"))
            number = number.substring(2);
        else if (number == null || number.length() == 0)
            number = "0";
        long ret = 0;
        try
        {
            // Examples with radix 16: "0x1A" becomes 26, "ffffffff" becomes 4294967295, and "-1"
            // becomes -1. Text beyond the long range, or with non-hex characters, throws
            // NumberFormatException.
            ret = Long.parseLong(number, radix);
        } catch (NumberFormatException e)
        {
            // The bad text is logged and the exception is rethrown. Each evaluate branch turns it
            // into a SAXException naming the command.
            System.err.println("parseInt: <" + number + "> can't be converted");
            throw e;
        }
        return ret;
    }
    
    /**
     * KEEPALIFE is the only request accepted. It reads no parameters, and any other request name
     * aborts with a SAXException.
     */
    private void evaluateRequest(String request)
    throws SAXException
    {
        if (request.equalsIgnoreCase("KEEPALIFE"))
        {
            
            try
            {
                handler.doRequestKeepAlife();
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in REQUEST KEEPALIFE");
            }
        } else
            throw new SAXException("NetCti-Error: Unknown Request");
    }
    
    /**
     * Every branch follows the same steps: read its keys from htParameter, throw "Missing
     * Parameter" if any required one is absent, convert the numeric ones with parseInt, and make
     * one handler call. Parsing happens while the argument list is built, so the first malformed
     * value stops the call before the handler runs. A response name that matches no branch is
     * ignored, with no callback and no exception.
     */
    private void evaluateResponse(String response)
    throws SAXException, TapiServerConnectionException
    {
        // ID is passed on as text and never parsed. REPLY is hex text that is converted to a long.
        if (response.equalsIgnoreCase("KEEPALIFE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE KEEPALIFE");
            try
            {
                // Example: REPLY "0x0" reaches the handler as 0, and REPLY "80000001" as
                // 2147483649.
                handler.doResponseKeepAlife(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE KEEPALIFE");
            }
        } else if (response.equalsIgnoreCase("DIRECTMAKECALL"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE DIRECTMAKECALL");
            }
            try
            {
                handler.doResponseDirectMakeCall(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE DIRECTMAKECALL");
            }
        } else if (response.equalsIgnoreCase("DIRECTSENDUSERMESSAGE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE DIRECTSENDUSERMESSAGE");
            }
            try
            {
                handler.doResponseDirectSendUserMessage(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE DIRECTSENDUSERMESSAGE");
            }
        } else if (response.equalsIgnoreCase("DIRECTSETABSENT"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE DIRECTSETABSENT");
            }
            try
            {
                // The DIRECTSETABSENT command is reported through
                // doResponseDirectSetLineAbsentState.
                handler.doResponseDirectSetLineAbsentState(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE DIRECTSETABSENT");
            }
        } else if (response.equalsIgnoreCase("LOGIN"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LOGIN");
            }
            try
            {
                handler.doResponseLogin(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LOGIN");
            }
        } else if (response.equalsIgnoreCase("NUMLINES"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            // NUMLINES is required together with ID and REPLY, and is passed before REPLY in the
            // handler call.
            String NUMLINES = (String) htParameter.get("NUMLINES");
            if (ID == null || REPLY == null || NUMLINES == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE NUMLINES");
            }
            try
            {
                handler.doResponseNumlines(ID,
                        parseInt(NUMLINES, 16),
                        parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE NUMLINES");
            }
        } else if (response.equalsIgnoreCase("LINEDETAILS")
                || response.equalsIgnoreCase("LINEDETAILS2"))
        {
            // LINEDETAILS and LINEDETAILS2 require the same seven keys and share the checks and
            // error texts. They differ only in which handler method is called below.
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            String LINEID = (String) htParameter.get("LINEID");
            String LINENAME = (String) htParameter.get("LINENAME");
            String DISPLAYNAME = (String) htParameter.get("DISPLAYNAME");
            String PICKUPNUMBER = (String) htParameter.get("PICKUPNUMBER");
            
            String ACCESS = (String) htParameter.get("ACCESS");
            if (ID == null || REPLY == null || LINEID == null
                    || LINENAME == null || DISPLAYNAME == null
                    || PICKUPNUMBER == null || ACCESS == null)
            {
                throw new SAXException("NetCti-Error: Missing Parameter in RESPONSE " + response);
            }
            try
            {
                // LINEID and ACCESS are converted from hex, while LINENAME, DISPLAYNAME and
                // PICKUPNUMBER are passed as text.
                if (response.equalsIgnoreCase("LINEDETAILS2"))
                    handler.doResponseLineDetails2(ID,
                            parseInt(LINEID, 16), LINENAME,
                            DISPLAYNAME, PICKUPNUMBER, parseInt(
                            ACCESS, 16), parseInt(REPLY, 16));
                else
                    handler.doResponseLineDetails(ID,
                            parseInt(LINEID, 16), LINENAME,
                            DISPLAYNAME, PICKUPNUMBER, parseInt(
                            ACCESS, 16), parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException("NetCti-Error: Wrong Numberformat in RESPONSE " + response);
            }
        } else if (response.equalsIgnoreCase("GETLINEABSENTSTATE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            String LINEID = (String) htParameter.get("LINEID");
            String USERNAME = (String) htParameter.get("USERNAME");
            String ABSENTSTATE = (String) htParameter.get("ABSENTSTATE");
            String MESSAGE = (String) htParameter.get("MESSAGE");
            // DATEFROM and DATETO must be present, but they are passed as raw text and not parsed.
            String DATEFROM = (String) htParameter.get("DATEFROM");
            String DATETO = (String) htParameter.get("DATETO");
            if (ID == null || REPLY == null || LINEID == null
                    || USERNAME == null || ABSENTSTATE == null
                    || MESSAGE == null || DATEFROM == null || DATETO == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE GETLINEABSENTSTATE");
            }
            try
            {
                // Only LINEID, ABSENTSTATE and REPLY are converted to numbers here. USERNAME,
                // MESSAGE and the two date texts go through unchanged.
                handler.doResponseGetLineAbsentState(ID,
                        parseInt(LINEID, 16), USERNAME,
                        parseInt(ABSENTSTATE, 16), MESSAGE, DATEFROM, DATETO,
                        parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE GETLINEABSENTSTATE");
            }
            
        } else if (response.equalsIgnoreCase("SETLINEABSENTSTATE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE SETLINEABSENTSTATE");
            }
            try
            {
                handler.doResponseSetLineAbsentState(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE SETLINEABSENTSTATE");
            }
        } else if (response.equalsIgnoreCase("LINEOPEN"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LINEOPEN");
            }
            try
            {
                handler.doResponseLineOpen(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LINEOPEN");
            }
        } else if (response.equalsIgnoreCase("LINECLOSE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LINECLOSE");
            }
            try
            {
                handler.doResponseLineClose(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LINECLOSE");
            }
        } else if (response.equalsIgnoreCase("LINEMAKECALL"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LINEMAKECALL");
            }
            try
            {
                handler.doResponseLineMakeCall(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LINEMAKECALL");
            }
        } else if (response.equalsIgnoreCase("LINEDROPCALL"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LINEDROPCALL");
            }
            try
            {
                handler.doResponseLineDropCall(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LINEDROPCALL");
            }
        } else if (response.equalsIgnoreCase("LINEANSWERCALL"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LINEANSWERCALL");
            }
            try
            {
                handler.doResponseLineAnswerCall(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LINEANSWERCALL");
            }
        } else if (response.equalsIgnoreCase("LINEREDIRECTCALL"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE LINEREDIRECTCALL");
            try
            {
                // The LINEREDIRECTCALL command is reported through doResponseRedirectCall.
                handler.doResponseRedirectCall(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE LINEREDIRECTCALL");
            }
        } else if (response.equalsIgnoreCase("GETNUMUSERMESSAGES"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            // NUMMESSAGES is converted from hex and passed before REPLY.
            String NUMMESSAGES = (String) htParameter.get("NUMMESSAGES");
            if (ID == null || REPLY == null || NUMMESSAGES == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE GETNUMUSERMESSAGES");
            }
            try
            {
                handler.doResponseGetNumUserMessages(ID,
                        parseInt(NUMMESSAGES, 16),
                        parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE GETNUMUSERMESSAGES");
            }
        } else if (response.equalsIgnoreCase("GETNEXTUSERMESSAGE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            String MESSAGEID = (String) htParameter.get("MESSAGEID");
            String DATESENT = (String) htParameter.get("DATESENT");
            // The local names differ from the keys they read: USERIDTO holds NAMETO, NAMETO holds
            // USERNAMETO, USERIDFROM holds NAMEFROM, NAMEFROM holds USERNAMEFROM, and MESSAGE
            // holds USERMESSAGE. Handler arguments follow the local variables.
            String USERIDTO = (String) htParameter.get("NAMETO");
            String PHONETO = (String) htParameter.get("PHONETO");
            String NAMETO = (String) htParameter.get("USERNAMETO");
            String USERIDFROM = (String) htParameter.get("NAMEFROM");
            String PHONEFROM = (String) htParameter.get("PHONEFROM");
            String NAMEFROM = (String) htParameter.get("USERNAMEFROM");
            String MESSAGE = (String) htParameter.get("USERMESSAGE");
            if (ID == null || REPLY == null || MESSAGEID == null
                    || DATESENT == null || USERIDTO == null || PHONETO == null
                    || NAMETO == null || USERIDFROM == null
                    || PHONEFROM == null || NAMEFROM == null || MESSAGE == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE GETNEXTUSERMESSAGE");
            }
            try
            {
                // Only MESSAGEID and REPLY are converted to numbers. DATESENT and the six address
                // fields are passed as text.
                handler.doResponseGetNextUserMessage(ID,
                        parseInt(MESSAGEID, 16), DATESENT,
                        USERIDTO, PHONETO, NAMETO, USERIDFROM, PHONEFROM,
                        NAMEFROM, MESSAGE, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE GETNEXTUSERMESSAGE");
            }
        } else if (response.equalsIgnoreCase("DELETEUSERMESSAGE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE DELETEUSERMESSAGE");
            }
            try
            {
                handler.doResponseDeleteUserMessage(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in RESPONSE DELETEUSERMESSAGE");
            }
        } else if (response.equalsIgnoreCase("SENDUSERMESSAGE"))
        {
            String ID = (String) htParameter.get("ID");
            String REPLY = (String) htParameter.get("REPLY");
            if (ID == null || REPLY == null)
            {
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in RESPONSE SENDUSERMESSAGE");
            }
            try
            {
                // SENDUSERMESSAGE is the last recognised response name. Any other name leaves this
                // method without a callback.
                handler.doResponseSendUserMessage(ID, parseInt(REPLY, 16));
            } catch (NumberFormatException e)
            { throw new SAXException(
                    "NetCti-Error: Wrong Numberformat in RESPONSE SENDUSERMESSAGE");
            }
        }
    }
    
    /**
     * Same pattern as evaluateResponse, but events carry no ID or REPLY. All numeric keys are hex.
     * NEWUSERMESSAGE reads no parameters and calls its handler method directly. An event name with
     * no branch is ignored.
     */
    private void evaluateEvent(String strEvent) throws SAXException, TapiServerConnectionException
    {
        if (strEvent.equalsIgnoreCase("LINECREATE"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            if (LINEID == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINECREATE");
            try
            {
                // LINEID is the only key for LINECREATE and LINEREMOVE, and it is converted to a
                // long.
                handler.doEventLineCreate(parseInt(LINEID, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINECREATE");
            }
        } else if (strEvent.equalsIgnoreCase("LINEREMOVE"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            if (LINEID == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINEREMOVE");
            try
            {
                handler.doEventLineRemove(parseInt(LINEID, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINEREMOVE");
            }
        } else if (strEvent.equalsIgnoreCase("LINEDEVSPECIFIC"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String COMMAND = (String) htParameter.get("COMMAND");
            String PARAM2 = (String) htParameter.get("PARAM2");
            String PARAM3 = (String) htParameter.get("PARAM3");
            if (LINEID == null || COMMAND == null || PARAM2 == null || PARAM3 == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINEDEVSPECIFIC");
            try
            {
                // All four values are hex. Evaluation stops at the first one that fails, and
                // parseInt logs only that one.
                handler.doEventLineDevSpecific(parseInt(LINEID, 16), parseInt(COMMAND, 16),
                        parseInt(PARAM2, 16), parseInt(PARAM3, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINEDEVSPECIFIC");
            }
        } else if (strEvent.equalsIgnoreCase("LINEREQUESTCOMPLETE"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String CALLID = (String) htParameter.get("CALLID");
            String REQUESTIDCLIENT = (String) htParameter.get("REQUESTIDCLIENT");
            String RESULT = (String) htParameter.get("RESULT");
            if (LINEID == null || CALLID == null || REQUESTIDCLIENT == null
                    || RESULT == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINEREQUESTCOMPLETE");
            try
            {
                // All four keys are required and converted in the order LINEID, CALLID,
                // REQUESTIDCLIENT, RESULT.
                handler.doEventLineRequestComplete(parseInt(LINEID, 16),
                        parseInt(CALLID, 16),
                        parseInt(REQUESTIDCLIENT, 16),
                        parseInt(RESULT, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINEREQUESTCOMPLETE");
            }
        } else if (strEvent.equalsIgnoreCase("LINENEWCALL"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String CALLID = (String) htParameter.get("CALLID");
            if (LINEID == null || CALLID == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINENEWCALL");
            try
            {
                // LINENEWCALL and LINECALLDESTROY both need LINEID and CALLID, both as hex.
                handler.doEventLineNewCall(parseInt(LINEID, 16), parseInt(CALLID, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINENEWCALL");
            }
        } else if (strEvent.equalsIgnoreCase("LINECALLDESTROY"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String CALLID = (String) htParameter.get("CALLID");
            if (LINEID == null || CALLID == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINECALLDESTROY");
            try
            {
                handler.doEventLineCallDestroy(parseInt(LINEID, 16), parseInt(CALLID, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINECALLDESTROY");
            }
        } else if (strEvent.equalsIgnoreCase("LINECALLINFO"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String CALLID = (String) htParameter.get("CALLID");
            String CALLSTATE = (String) htParameter.get("CALLSTATE");
            String CALLSTATEDETAIL = (String) htParameter.get("CALLSTATEDETAIL");
            String CALLINFOSTATE = (String) htParameter.get("CALLINFOSTATE");
            
            // The MSN, PAN, connected, redirecting and redirection fields are read as text. Apart
            // from MSN, they are not required below, so an absent key reaches the handler as null.
            String MSN = (String) htParameter.get("MSN");
            String MSNNAME = (String) htParameter.get("MSNNAME");
            String MSNLINK = (String) htParameter.get("MSNLINK");
            
            String PAN = (String) htParameter.get("PAN");
            String PANNAME = (String) htParameter.get("PANNAME");
            String PANLINK = (String) htParameter.get("PANLINK");
            
            String CONNECTEDID = (String) htParameter.get("CONNECTEDID");
            String CONNECTEDIDNAME = (String) htParameter.get("CONNECTEDIDNAME");
            String CONNECTEDIDLINK = (String) htParameter.get("CONNECTEDIDLINK");
            
            String REDIRECTINGID = (String) htParameter.get("REDIRECTINGID");
            String REDIRECTINGIDNAME = (String) htParameter.get("REDIRECTINGIDNAME");
            
            String REDIRECTIONID = (String) htParameter.get("REDIRECTIONID");
            String REDIRECTIONIDNAME = (String) htParameter.get("REDIRECTIONIDNAME");
            
            String ORIGIN = (String) htParameter.get("ORIGIN");
            String REASON = (String) htParameter.get("REASON");
            // Only these eight keys are mandatory. Of the mandatory text keys, MSN is the only one
            // that must exist. The numeric keys among them are parsed below.
            if (LINEID == null || CALLID == null || CALLSTATE == null
                    || CALLSTATEDETAIL == null || CALLINFOSTATE == null
                    || MSN == null
                    || ORIGIN == null || REASON == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINECALLINFO");
            
            try
            {
                handler.doEventLineCallInfo(parseInt(LINEID, 16),
                        parseInt(CALLID, 16),
                        parseInt(CALLSTATE, 16),
                        parseInt(CALLSTATEDETAIL, 16),
                        parseInt(CALLINFOSTATE, 16), MSN, MSNNAME, MSNLINK, PAN,
                        PANNAME, PANLINK, CONNECTEDID, CONNECTEDIDNAME,
                        CONNECTEDIDLINK,
                        REDIRECTINGID, REDIRECTINGIDNAME,
                        REDIRECTIONID, REDIRECTIONIDNAME,
                        parseInt(ORIGIN, 16),
                        parseInt(REASON, 16));
            } catch (NumberFormatException e)
            {
                // Unlike the other branches, this error text includes the NumberFormatException
                // message, which names the value that could not be converted.
                throw new SAXException("NetCti-Error: Wrong Numberformat in EVENT LINECALLINFO ("
                        + e.getMessage() + ")");
            }
        } else if (strEvent.equalsIgnoreCase("LINEDEVSTATE"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String DEVSTATE = (String) htParameter.get("DEVSTATE");
            String DEVSTATEDETAIL1 = (String) htParameter.get("DEVSTATEDETAIL1");
            String DEVSTATEDETAIL2 = (String) htParameter.get("DEVSTATEDETAIL2");
            if (LINEID == null || DEVSTATE == null || DEVSTATEDETAIL1 == null
                    || DEVSTATEDETAIL2 == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINEDEVSTATE");
            try
            {
                // LINEID, DEVSTATE and both detail values are required and all are converted from
                // hex.
                handler.doEventLineDevState(parseInt(LINEID, 16),
                        parseInt(DEVSTATE,
                                16),
                                parseInt(DEVSTATEDETAIL1, 16),
                                parseInt(DEVSTATEDETAIL2, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINEDEVSTATE");
            }
        } else if (strEvent.equalsIgnoreCase("LINECALLSTATE"))
        {
            String LINEID = (String) htParameter.get("LINEID");
            String CALLID = (String) htParameter.get("CALLID");
            String CALLSTATE = (String) htParameter.get("CALLSTATE");
            String CALLSTATEDETAIL = (String) htParameter.get("CALLSTATEDETAIL");
            String CALLFEATURES = (String) htParameter.get("CALLFEATURES");
            if (LINEID == null || CALLID == null || CALLSTATE == null
                    || CALLSTATEDETAIL == null || CALLFEATURES == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT LINECALLSTATE");
            try
            {
                // Five hex values are converted, CALLFEATURES last, before the handler is called.
                handler.doEventLineCallState(parseInt(LINEID, 16),
                        parseInt(CALLID, 16),
                        parseInt(CALLSTATE, 16),
                        parseInt(CALLSTATEDETAIL, 16),
                        parseInt(CALLFEATURES, 16));
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT LINECALLSTATE");
            }
        } else if (strEvent.equalsIgnoreCase("NEWUSERMESSAGE"))
            handler.doEventNewUserMessage();
        else if (strEvent.equalsIgnoreCase("NEWABSENTSTATE"))
        {
            // NEWABSENTSTATE needs the same six keys as the GETLINEABSENTSTATE response, without
            // ID and REPLY.
            String LINEID = (String) htParameter.get("LINEID");
            String USERNAME = (String) htParameter.get("USERNAME");
            String ABSENTSTATE = (String) htParameter.get("ABSENTSTATE");
            String MESSAGE = (String) htParameter.get("MESSAGE");
            String DATEFROM = (String) htParameter.get("DATEFROM");
            String DATETO = (String) htParameter.get("DATETO");
            if (LINEID == null || USERNAME == null || ABSENTSTATE == null
                    || MESSAGE == null || DATEFROM == null || DATETO == null)
                throw new SAXException(
                        "NetCti-Error: Missing Parameter in EVENT NEWABSENTSTATE");
            try
            {
                // LINEID and ABSENTSTATE are converted from hex. USERNAME, MESSAGE and the date
                // texts are passed unchanged.
                handler.doEventNewAbsentState(parseInt(LINEID, 16), USERNAME,
                        parseInt(ABSENTSTATE, 16), MESSAGE, DATEFROM, DATETO);
            } catch (NumberFormatException e)
            {
                throw new SAXException(
                        "NetCti-Error: Wrong Numberformat in EVENT NEWABSENTSTATE");
            }
        }
    }

}
