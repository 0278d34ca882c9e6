/*
 * Parses a skin description with SAX into plain fields: element text gives the skin name, size and
 * six icon file names, and attributes give five pixel offsets and a text length limit.
 * startDocument resets every field and marks the skin valid, startElement reads attributes and
 * opens a fresh text buffer, characters fills it, endElement files the text under the matching
 * field, and endDocument clears the valid flag if a required string is empty. Callers read the
 * getters once parse has returned; element names match regardless of case.
 */
package com.evvenex.tapi.gui;

import java.awt.Point;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLSkinHandler extends DefaultHandler
{
	private String strName="";
	private String strSize="";
	private Point pntBGIconOffset;
	private Point pntLampIconOffset;
	private Point pntAbsentIconOffset;
	private Point pntTextOffsetName;
	private Point pntTextOffsetNumber;
	private int iTextMaxLen;
	private String strBGIcon="";
	private String strBusyIcon="";
	private String strIdleIcon="";
	private String strNoServiceIcon="";
	private String strOwnIcon="";
	private String strRingIcon="";
	
	
	/**
	 * Replaced at every opening tag, so it holds only the text since the latest one; an outer
	 * element's text before a child tag is dropped.
	 */
	private StringBuffer characters;
  /**
   * Set true by startDocument and afterwards only ever set false, by an unparsable attribute or by
   * the check in endDocument.
   */
  private boolean boSkinIsValid;
 
  

  public XMLSkinHandler() {

    super();

  }

  
   public void startDocument() throws SAXException
  {
    // Setzt alle Werte zurück
    strName="";
    strSize="";
    // Offsets default to the origin, so leaving out a position element does not make the skin
    // invalid.
    pntBGIconOffset= new Point(0,0);
    pntLampIconOffset=new Point(0,0);
    pntAbsentIconOffset=new Point(0,0);
    pntTextOffsetName=new Point(0,0);
    pntTextOffsetNumber=new Point(0,0);
    // Limit kept when the description has no usable textmaxlen element.
    iTextMaxLen=103;
    strBGIcon="";
    strBusyIcon="";
    strIdleIcon="";
    strNoServiceIcon="";
    strOwnIcon="";
    strRingIcon="";
    
    characters = null;
    boSkinIsValid=true;
  }
  
  
  /**
   * Name, size and all six icon names are required; offsets and the length limit are not. Example:
   * a description lacking ringicon ends with strRingIcon empty, so the skin is invalid.
   */
  public void endDocument() throws SAXException
  {
    // Konsistenz prüfen
    if (strName==null || strName.length()==0 
        || strSize==null || strSize.length()==0
        || strBGIcon==null || strBGIcon.length()==0
        || strBusyIcon==null || strBusyIcon.length()==0
        || strIdleIcon==null || strIdleIcon.length()==0
        || strNoServiceIcon==null || strNoServiceIcon.length()==0
        || strOwnIcon==null || strOwnIcon.length()==0
        || strRingIcon==null || strRingIcon.length()==0
        )
    {
      boSkinIsValid=false;
    }
    
  }

	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
			// Done for every element, known or not, so endElement reads only the text after the
			// latest opening tag.
			characters = new StringBuffer();
			
      if  (qName.equalsIgnoreCase("bgiconposition")
           || qName.equalsIgnoreCase("lampiconposition")
           || qName.equalsIgnoreCase("absenticonposition")
           || qName.equalsIgnoreCase("textpositionname")
           || qName.equalsIgnoreCase("textpositionnumber")
           )
      {
        // A position element with no attributes is skipped silently and keeps its previous point.
        if(attributes!=null && attributes.getLength()>0)
        {
          String xp=attributes.getValue("x");
          String yp=attributes.getValue("y");
          // If x or y is missing the point is left unchanged and the skin marked invalid.
          if(xp!=null && yp!=null)
            try
            {
              // Both numbers are parsed before the Point is built, so x="5" y="a" leaves the old
              // point in place and only clears the valid flag.
              if (qName.equalsIgnoreCase("bgiconposition"))
                pntBGIconOffset = new Point(Integer.parseInt(xp),Integer.parseInt(yp));
              else if (qName.equalsIgnoreCase("lampiconposition"))
                pntLampIconOffset=new Point(Integer.parseInt(xp),Integer.parseInt(yp));
              else if (qName.equalsIgnoreCase("absenticonposition"))
                pntAbsentIconOffset=new Point(Integer.parseInt(xp),Integer.parseInt(yp));
              else if (qName.equalsIgnoreCase("textpositionname"))
                pntTextOffsetName=new Point(Integer.parseInt(xp),Integer.parseInt(yp));
              else if (qName.equalsIgnoreCase("textpositionnumber"))
                pntTextOffsetNumber=new Point(Integer.parseInt(xp),Integer.parseInt(yp));
            }
            catch (NumberFormatException e) 
            {
              System.err.println("Error in Skin-Description: Positions must be Integers !");
              this.boSkinIsValid=false;
              e.printStackTrace();
            }
          else
          {
            System.err.println("Error in Skin-Description: Positions must have x and y Values !");
            this.boSkinIsValid=false;
          }
            
        }
        
      }
      else if (qName.equalsIgnoreCase("textmaxlen"))
      {
        // A missing or empty len keeps the current limit and the skin valid; a non-integer keeps
        // it too but marks the skin invalid; any integer, negative ones included, is taken as is.
        String len=attributes.getValue("len");
        
        if (len!=null && len.length()>0)
          try 
          {
            iTextMaxLen= Integer.parseInt(len);
          }
          catch (NumberFormatException e) 
          {
            System.err.println("Error in Skin-Description: Max-Len for Text must be an integer !");
            this.boSkinIsValid=false;
            e.printStackTrace();
          }
      }
       
	} 
	
	
	 /**
	  * A parser may deliver one element's text in several pieces, so each call appends.
	  */
	 public void characters(char[] ch, int start, int length)
	  throws SAXException {
	    // Save the characters and create a string
	    characters.append(ch, start, length);
	 }

	 
  public void endElement(String uri, String localName,
                         String qName) throws SAXException {
    // Text is stored exactly as buffered, surrounding whitespace included; end tags not listed
    // here change nothing.
    if (qName.equalsIgnoreCase("NAME")) {
      strName=characters.toString();
    }
    else if (qName.equalsIgnoreCase("SIZE")) {
      strSize=characters.toString();
    }
    else if (qName.equalsIgnoreCase("bgicon")) {
      strBGIcon=characters.toString();
    }
    else if (qName.equalsIgnoreCase("busyicon")) {
      strBusyIcon=characters.toString();
    }
    else if (qName.equalsIgnoreCase("idleicon")) {
      strIdleIcon=characters.toString();
    }
    else if (qName.equalsIgnoreCase("noserviceicon")) {
      strNoServiceIcon=characters.toString();
    }
    else if (qName.equalsIgnoreCase("ownicon")) {
      strOwnIcon=characters.toString();
    }
    else if (qName.equalsIgnoreCase("ringicon")) {
      strRingIcon=characters.toString();
    }
    
  }



  /**
   * @return Returns the boSkinIsValid.
   */
  public boolean isBoSkinIsValid() {
    // Final only after parse returns, since endDocument may still clear it.
    return boSkinIsValid;
  }



  /**
   * @return Returns the strName.
   */
  public String getStrName() {
    return strName;
  }



  /**
   * @return Returns the strSize.
   */
  public String getStrSize() {
    return strSize;
  }



  /**
   * @return Returns the pntBGIconOffset.
   */
  public Point getPntBGIconOffset() {
    return pntBGIconOffset;
  }



  /**
   * @return Returns the pntLampIconOffset.
   */
  public Point getPntLampIconOffset() {
    return pntLampIconOffset;
  }



  /**
   * @return Returns the pntAbsentIconOffset.
   */
  public Point getPntAbsentIconOffset() {
    return pntAbsentIconOffset;
  }



  /**
   * @return Returns the iTextMaxLen.
   */
  public int getiTextMaxLen() {
    return iTextMaxLen;
  }



  /**
   * @return Returns the pntTextOffsetName.
   */
  public Point getPntTextOffsetName() {
    return pntTextOffsetName;
  }



  /**
   * @return Returns the pntTextOffsetNumber.
   */
  public Point getPntTextOffsetNumber() {
    return pntTextOffsetNumber;
  }



  /**
   * @return Returns the strBGIcon.
   */
  public String getStrBGIcon() {
    return strBGIcon;
  }



  /**
   * @return Returns the strBusyIcon.
   */
  public String getStrBusyIcon() {
    return strBusyIcon;
  }



  /**
   * @return Returns the strIdleIcon.
   */
  public String getStrIdleIcon() {
    return strIdleIcon;
  }



  /**
   * @return Returns the strNoServiceIcon.
   */
  public String getStrNoServiceIcon() {
    return strNoServiceIcon;
  }



  /**
   * @return Returns the strOwnIcon.
   */
  public String getStrOwnIcon() {
    return strOwnIcon;
  }



  /**
   * @return Returns the strRingIcon.
   */
  public String getStrRingIcon() {
    return strRingIcon;
  }




}
