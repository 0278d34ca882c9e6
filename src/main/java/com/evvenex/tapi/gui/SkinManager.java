package com.evvenex.tapi.gui;

import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Loads the skins of the busy lamps and the common graphics.<br>
 * Skins are described by an XML Description.
 */
public class SkinManager {
	
	/** Graphic Resource of Back Icon, if not set a default Icon will be used.* */
	public static ImageIcon m_iconLampeBack = null;
	/** Graphic Resource of Ring Icon, if not set a default Icon will be used.* */
	public static ImageIcon m_iconLampeRinging= null;
	/** Graphic Resource of Own Icon, if not set a default Icon will be used.* */
	public static ImageIcon m_iconLampeOwn= null;
	/** Graphic Resource of NoService Icon, if not set a default Icon will be used.* */
	public static ImageIcon m_iconLampeNoService= null;
	/** Graphic Resource of Busy Icon, if not set a default Icon will be used.* */
	public static ImageIcon m_iconLampeBusy= null;
	/** Graphic Resource of Idle Icon, if not set a default Icon will be used.* */
	public static ImageIcon m_iconLampeIdle= null;
	/** Graphic Resource of Absent Icon * */
	public static ImageIcon m_iconAbsent= null;
	/** Graphic Resource of 'BeginCall' Icon * */
	public static ImageIcon m_iconCmdBeginCall= null;
	/** Graphic Resource of 'Pickup call' Icon * */
	public static ImageIcon m_iconCmdPickup= null;
	/** Graphic Resource of 'Send Message' Icon * */
	public static ImageIcon m_iconCmdSendMessage= null;
	/** Graphic Resource of 'I am out of the office/I am in the office' Icon * */
	public static ImageIcon m_iconOwnCmdInOutOffice = null;
	/** Graphic Resource of Cmdb 'Answer the phone' Icon * */
	public static ImageIcon m_iconOwnCmdAnswerPhone= null;
	/** Graphic Resource of 'Hangup the call' Icon * */
	public static ImageIcon m_iconOwnCmdHangupCall= null;
	/** Graphic Resource of 'Redirect your call to' Icon * */
	public static ImageIcon m_iconOwnCmdRedirectTo= null;
	/** Graphic Resource of 'Settings' Icon * */
	public static ImageIcon m_iconMenuSettings= null;
	
	
	public static final int BUSY_LAMP_STYLE_2002 = 1;
	public static final int BUSY_LAMP_STYLE_STANDARD = 2;
	public static final int BUSY_LAMP_STYLE_MODERN_HIGH = 3;
	public static final int BUSY_LAMP_STYLE_FULL_BLINK = 4;
	
	public static final boolean BUSY_LAMP_SIZE_BIG = true;
	public static final boolean BUSY_LAMP_SIZE_SMALL = false;
	
	private static final String SKIN_2002 ="2002";
	private static final String SKIN_MODERN ="Modern";
  private static final String SKIN_FULL ="Full";
	private static final String SKIN_STANDARD ="Standard";
	
	private static final String SKIN_SIZE_SMALL ="small";
	private static final String SKIN_SIZE_BIG ="big";
	
	
  /**
   * Result of the last successful parse. It is replaced only when a description is found, so a
   * missing one leaves the previous skin's details in place.
   */
  public XMLSkinHandler skinDetails= null;

	
	  /**
	   * Unknown style values load nothing and leave the current icons unchanged.
	   */
	  public void reloadSkin(boolean busyLampSizeBig, int busyLampStyle)
	  {
	  	String size="";
	  	if(busyLampSizeBig)
	  		size=SKIN_SIZE_BIG;
	  	else
	  		size=SKIN_SIZE_SMALL;
	  	
	  	// The size maps to "big" or "small", so style 3 with big size loads "Modern_big".
	  	switch(busyLampStyle)
	  	{
	  		case (BUSY_LAMP_STYLE_2002):
	  			loadSkinGraphics(SKIN_2002, size);
	  			break;
	  		case (BUSY_LAMP_STYLE_STANDARD):
	  			loadSkinGraphics(SKIN_STANDARD, size);
	  			break;
	  		case (BUSY_LAMP_STYLE_MODERN_HIGH):
	  			loadSkinGraphics(SKIN_MODERN, size);
	  			break;
	  		case (BUSY_LAMP_STYLE_FULL_BLINK):
	  			loadSkinGraphics(SKIN_FULL, size);
	  			break;
	  		default:
	  			break;
	  				
	  	}
	  }

	
	
	
/**
 * Lädt die Icons für die Erzeugung einer Besetztlampe. <br>
 * Wenn nicht alle Bilder geladen werden konnten, wird der Skin
 * Standard in der Größe <code>big</code> geladen.
 * @param strSkinName	Name des zu ladenden Lampen-Skins.
 * @param strSize Größe der Lampe, <code>small</code> oder <code>big</code>.
 */
	public void loadSkinGraphics(String strSkinName, String strSize) {
		// Example: skin "2002" with size "small" gives "2002_small", read from "2002_small.pcs".
		String filenamepath = strSkinName+"_" + strSize ;

		loadSkinDescription(filenamepath);
		
		// An invalid description loads no lamp icons, which forces the fallback below. A valid
		// one replaces each icon in one step, so the lamps, which paint on another thread, never
		// meet a missing icon while a new lamp loads its skin.
		if(skinDetails!=null && skinDetails.isBoSkinIsValid())
		{
		  m_iconLampeBack= loadIcon(skinDetails.getStrBGIcon());
	    m_iconLampeRinging=loadIcon(skinDetails.getStrRingIcon());
	    m_iconLampeBusy=loadIcon(skinDetails.getStrBusyIcon());
	    m_iconLampeIdle=loadIcon(skinDetails.getStrIdleIcon());
	    m_iconLampeOwn=loadIcon(skinDetails.getStrOwnIcon());
	    m_iconLampeNoService=loadIcon(skinDetails.getStrNoServiceIcon());
		}
		else
		{
			// Zunächst einmal alle Bilder auf null setzen
			m_iconLampeBack= null;
			// Cleared so that an icon left over from the previous skin cannot pass the
			// completeness check below.
			m_iconLampeRinging=null;
			m_iconLampeBusy=null;
			m_iconLampeIdle=null;
			m_iconLampeOwn=null;
			m_iconLampeNoService=null;
		}
		
		// Konsistenz Check: Wenn die Bilder nicht alle definiert wurden lade Standardbilder
		if (m_iconLampeBack== null || m_iconLampeRinging==null || m_iconLampeBusy==null ||
				m_iconLampeIdle==null || m_iconLampeOwn==null || m_iconLampeNoService==null )
		{
			// The fallback is always Standard in size big. The name check stops the recursion, so
			// if Standard itself is incomplete the missing icons stay null.
			if (! strSkinName.equalsIgnoreCase(SKIN_STANDARD))
			  loadSkinGraphics(SKIN_STANDARD, SKIN_SIZE_BIG);
		}
		
	}
	
	
	/**
	 * Reads all details from the SkinDescription.
	 * 
	 * @param filenamepath path to the skin description without the '.pcs' extension.
	 */
  private void loadSkinDescription(String filenamepath)
  {
    String descr = filenamepath+".pcs";
    // Both lookups are relative to this class's package.
    URL resource = getClass().getResource(descr);
    InputStream is = null;
    try
    {
      if (resource!= null)
      {
        is = getClass().getResourceAsStream(descr);
        InputSource isrc= new InputSource(is);
        // Use the default (non-validating) parser
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser= factory.newSAXParser();
        skinDetails= new XMLSkinHandler();
        // The handler resets its own state in startDocument, so a fresh instance per parse carries
        // no old values.
        parser.parse(isrc, skinDetails);
      }
      else
      {
        // No skin of an earlier load is left behind, so the fallback applies.
        skinDetails = null;
        System.out.println("Error: Can't find Resource <" + descr + ">");
      }
    }
    catch (ParserConfigurationException e) {
      // Parse errors are only printed; skinDetails may then hold a partly filled handler, which
      // the validity flag screens out.
      e.printStackTrace();
    }
    catch (SAXException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (is != null)
        try { is.close(); } catch (IOException e) {}
    }
  }
  
  
	
	/**
	 * Returns null if the resource is missing or the image fails to decode, so callers must check
	 * for null.
	 */
	private ImageIcon loadIcon(String bgIconFileName) {
		ImageIcon icon= null;
		
		String res=bgIconFileName;
		
		URL resource = getClass().getResource(res);
		if (resource!= null)
		{
			icon = new ImageIcon(resource);
			// ImageIcon loads synchronously, so ERRORED here means the image is unusable.
			if(icon.getImageLoadStatus()==MediaTracker.ERRORED) {
				System.out.println("Error loading Image:  " +resource);
				icon = null;
			}
		}
		else
			System.out.println("Error: Can't find Resource <" + res + ">");
		return icon;
	}

	
	
	
	/**
	 * Loads all common Graphics that are not Skin-specific. 
	 * <br>None of them is required, if they can't be loaded they will remain null.
	 * 
	 */
	public void loadCommonGraphics()
	{
		// Empty prefix: the images are looked up next to this class.
		String strPath="";
		m_iconAbsent= loadIcon(strPath+"Small_outofoffice.gif"); // Small Icon
		m_iconCmdPickup= loadIcon(strPath+"CmdPickupCall.gif");
		m_iconCmdBeginCall= loadIcon(strPath+"CmdBeginCall.gif");
		m_iconCmdSendMessage= loadIcon(strPath+"CmdSendMessage.gif");


		
		m_iconOwnCmdInOutOffice = loadIcon(strPath+"OwnCmdInOutOffice.gif");
		m_iconOwnCmdAnswerPhone= loadIcon(strPath+"OwnCmdAnswerCall.gif");
		m_iconOwnCmdHangupCall= loadIcon(strPath+"OwnCmdHangupCall.gif");
		m_iconOwnCmdRedirectTo= loadIcon(strPath+"OwnCmdRedirectTo.gif");
		m_iconMenuSettings= loadIcon(strPath+"MenuSettings.gif");
	}
	
	
	/**
	 * Translates a given SkinID to a Skinname. 
	 * <p>
	 * If the skinid could not be identified, the default value is 
	 * {@link #SKIN_STANDARD}.
	 *  
	 * @param skinID One of {@link #BUSY_LAMP_STYLE_2002}, ..._STANDARD, ..._MODERN_HIGH, ..._FULL_BLINK.
	 * @return Name of one of the following skins: {@link #SKIN_2002}, {@link #SKIN_MODERN}
	 * , {@link #SKIN_FULL} oder {@link #SKIN_STANDARD}.
	 */
	public static String getSkinNameFromID(int skinID)
	{
		// Style 2, like any unknown id, maps to Standard.
		String ret=SKIN_STANDARD;
		switch (skinID)
		{
			case BUSY_LAMP_STYLE_2002:
				ret = SKIN_2002;
				break;
			case BUSY_LAMP_STYLE_MODERN_HIGH:
				ret = SKIN_MODERN;
				break;
			case BUSY_LAMP_STYLE_FULL_BLINK:
				ret = SKIN_FULL;
				break;
			default:
				ret = SKIN_STANDARD;				
		}
		return ret;
	}
	
	
	/**
	 * Translates a given Skinname to a SkinID, default is {@link #BUSY_LAMP_STYLE_STANDARD}.
	 */
	public static int getSkinIDFromName(String skinName)
	{
		// Name matching ignores case; null, empty or unknown names give Standard.
		int ret=BUSY_LAMP_STYLE_STANDARD;
		if(skinName!=null && skinName.length()>0){
			if(skinName.equalsIgnoreCase(SKIN_2002))
				ret = BUSY_LAMP_STYLE_2002;
			else if(skinName.equalsIgnoreCase(SKIN_MODERN))
				ret = BUSY_LAMP_STYLE_MODERN_HIGH;
			else if(skinName.equalsIgnoreCase(SKIN_FULL))
				ret = BUSY_LAMP_STYLE_FULL_BLINK;
			
		}
		return ret;
	}

	
	/**
	 * Liefert den Größennamen zur ID/boolean-Wertes der Größe.
	 */
	public static String getSkinSizeFromID(boolean sizeID)
	{
		String ret= SKIN_SIZE_SMALL;
		if(sizeID)
			ret= SKIN_SIZE_BIG;
		
		return ret;
	}
	
	/**
	 * Liefert die ID/den boolean-Wert der Größe zum Größennamen.
	 */
	public static boolean getSkinSizeIDFromSizeName(String skinName)
	{
		// Anything other than "big", ignoring case, counts as small.
		boolean ret=BUSY_LAMP_SIZE_SMALL;
		if(skinName!=null && skinName.length()>0){
			if(skinName.equalsIgnoreCase(SKIN_SIZE_BIG))
				ret = BUSY_LAMP_SIZE_BIG;
			
		}
		return ret;
	}

	
	/**
	 * Liefert eine Liste aller definierten Skinnamen zurück.
	 */
	public static String[] getSkinNames()
	{
		// A new array on every call, so callers may change it freely.
		String[] names= {SKIN_2002, SKIN_MODERN, SKIN_FULL, SKIN_STANDARD};
		return names;
	}

	

}
