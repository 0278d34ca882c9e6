package com.evvenex.ctimonitor;

import com.evvenex.ctiserver.CtiServerConnector;
import com.evvenex.ctiserver.CtiServerConstants;
import com.evvenex.ctiserver.DefaultEstosTAPISrvMessageHandler;
import com.evvenex.ctiserver.EstosTAPISrvMessageTools;
import com.evvenex.ctiserver.TapiServerConnectionException;
import com.evvenex.tapi.gui.Besetztlampe;
import com.talrevan.utils.StringHelper;

import javax.swing.JOptionPane;

/**
 * Handles server replies and events for the busy-lamp view: it updates the lamps held by the
 * content and sends follow-up requests to the content's CTI server.
 */
public class EstosTAPISrvMessageHandler extends DefaultEstosTAPISrvMessageHandler
{
  private CtiServerConnector m_CtiServer = null;
  
  private EstosTAPIsrvClientGUIContent m_Content;
  
  /**
   *  Konstruktor, der den CTI-Server des Contents übernimmt, um Folgemessages absetzen zu können
   *  
   * @param content
   */
  EstosTAPISrvMessageHandler( EstosTAPIsrvClientGUIContent content )
  {
    m_CtiServer = content.m_CtiServer;
    m_Content = content;
  }


  public void doResponseLogin( String ID, long REPLY )
  {
    // The reply code is stored before the success flag is set, so a waiting thread can read the
    // code either way.
    m_Content.iLogonErrorNumber = (int) REPLY;

    if( REPLY == 0 )
    {
      m_Content.bLogonSuccesful = true;
    }

    // Wakes threads waiting on the content object for the login result.
    m_Content.notifyAll();
  }


	public void doResponseNumlines(String ID, long NUMLINES, long REPLY)
	{
	  m_Content.iNumlinesErrorNumber = (int) REPLY;

    if( REPLY == 0 )
    {
      m_Content.bNumlinesSuccesful = true;
    }

    m_Content.bNumlinesSuccesful = true;

    // Anzahl der anzuzeigenden Linien
    m_Content.iInitialNumberBusyLamps = (int) NUMLINES;
    
    // Wakes threads waiting on the content object for the line count.
    m_Content.notifyAll();
	}

	
  public void doResponseLineDetails( String ID, long LINEID, 
          String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, 
          long ACCESS, long REPLY )
    throws TapiServerConnectionException
  {
    // LineId ins richtige Format bringen.
    String strLineId = StringHelper.toNiceHexString( LINEID );

    // Rest jetzt in eigener Funktion, weil identisch mit doResponseLineDetails2
    if( !doResponseLineDetailsForAll(LINEID, LINENAME, DISPLAYNAME, PICKUPNUMBER, ACCESS) )
      return;
    
    // Vollgas geben zu jeder Linie
    m_CtiServer.getLineAbsentState( strLineId );
    // These requests are made only after the lamp exists, so their replies and events can find it
    // by line id.
    m_CtiServer.lineOpen( strLineId );
    m_CtiServer.lineNewCalls( strLineId );
  }

  /**
   * This variant sends no follow-up requests. doEventLineCreate sends them itself after requesting
   * these details.
   */
  public void doResponseLineDetails2( String ID, long LINEID, 
      String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, 
      long ACCESS, long REPLY )
  {
    // Rest jetzt in eigener Funktion, weil identisch mit doResponseLineDetails
    doResponseLineDetailsForAll(LINEID, LINENAME, DISPLAYNAME, PICKUPNUMBER, ACCESS);
  }
  
  
	/**
	 * Returns false only when ACCESS is 0, meaning the line is gone. Otherwise it creates the lamp
	 * if needed, updates it and returns true.
	 */
	private boolean doResponseLineDetailsForAll( long LINEID, 
	        String LINENAME, String DISPLAYNAME, String PICKUPNUMBER, 
	        long ACCESS )
	{
    m_Content.bLineDetailsSuccesful = true;

    String strLineId = StringHelper.toNiceHexString( LINEID );

    // Zugehörige Besetztlampe suchen oder neue anlegen
    Besetztlampe neueLampe = m_Content.findBesetztlampeByLineId( strLineId );

    // Wenn Access 0, dann ist die Linie nicht mehr zugänglich. Also löschen!
    if( ACCESS == 0 )
    {
    
      // prüfen, ob es die Lampe schon gibt. Sie wäre dann zu löschen. 
  
      // Wenn es sie gibt, ...
      if( neueLampe != null )
      {
        // Listener austragen
        neueLampe.removeActionListener( m_Content );
  
        // Lampe aus dem Sichtfenster entfernen
        m_Content.remove( neueLampe );

        // The layout is redrawn only when a lamp was actually removed. If ACCESS is 0 for an
        // unknown line, nothing changes.
        m_Content.doRefreshRedrawRelayout();
      }

      return false;
    }

    // das gibt es noch nicht => also anlegen
    if( neueLampe == null )
    {
      // The lamp is only created here, never twice for the same id, because the lookup came first.
      neueLampe = m_Content.addLamp( strLineId );
    }

    // Lampen-Texte setzen
    neueLampe.setBusyLampText1( DISPLAYNAME );
    neueLampe.setBusyLampLineName( LINENAME );
    neueLampe.setBusyLampTelNumber( PICKUPNUMBER );

    // Eigentümer-Status dieser Lampe
    if( ( ACCESS & CtiServerConstants.LINEACCESS_OWNER ) != 0 )
    {
      neueLampe.setBusyLampOwner( true );
    }
    else
    {
      neueLampe.setBusyLampOwner( false );
    }

    // Übernahme dieser Lampe ist erlaubt
    if( ( ACCESS & CtiServerConstants.LINEACCESS_REDIRECT ) != 0 )
    {
      neueLampe.setBusyLampIsAllowedToPickup( true );
    }
    else
    {
      neueLampe.setBusyLampIsAllowedToPickup( false );
    }

    // Alle Umleitziele updaten
    // Denn: Sämtliche internen Lampen sind mögliche Umleitziele. Nun ist aber
    // diese auch eine interne, also ...

    m_Content.updateRedirectTargetsForOwner();
    m_Content.doRefreshRedrawRelayout();
    
    return true;
	}
	
	

  public void doResponseGetLineAbsentState( String ID, long LINEID, String USERNAME, long ABSENTSTATE, String MESSAGE, String DATEFROM, String DATETO, long REPLY )
  {
    // Wenn es soweit ist, dann natürlich auch den Linien-State
    // setzen
    if( REPLY == 0 )
    {
      // The absent state is shown only on a successful reply. On failure the lamp keeps its
      // previous state.
      doEventNewAbsentState( LINEID, USERNAME, ABSENTSTATE, MESSAGE, DATEFROM, DATETO );
    }
  }


  public void doResponseGetNumUserMessages( String ID, long NUMMESSAGES, long REPLY )
    throws TapiServerConnectionException
  {
    // Fehler melden
    if( REPLY != 0 )
    {
      JOptionPane.showMessageDialog( m_Content, 
                                     EstosTAPISrvMessageTools.getErrorMsg((int) REPLY), 
                                     m_Content.m_resources.getString("ErrorGettingNumberNewUserMessagesTitle"), 
                                     JOptionPane.ERROR_MESSAGE );
      return;
    }

    // Wenn Nachrichten da sind, dann zur nächsten springen
    if( NUMMESSAGES > 0 )
    {
      // The total is remembered in the content, which outlives this handler, so the chain of
      // getNextUserMessage calls knows when to stop. For example, 3 messages give one start
      // request and two follow-ups.
      m_Content.iUserMessagesLeftToFetch = (int) NUMMESSAGES;

      // mit dem > 0x0 anfangen
      m_CtiServer.getNextUserMessage( "0x00000000" );
    }
  }



  public void doResponseGetNextUserMessage( String ID, long MESSAGEID, String DATESENT, String USERIDTO, String PHONETO, String NAMETO, String USERIDFROM, String PHONEFROM, String NAMEFROM, String MESSAGE, long REPLY )
    throws TapiServerConnectionException
  {
    String strMessageId = StringHelper.toNiceHexString( MESSAGEID );

    // Jetzt schon mal die %0D%0A -> <br> ersetzen
    MESSAGE = StringHelper.replace( MESSAGE, "%0D%0A", "<BR>" );
    MESSAGE = StringHelper.replace( MESSAGE, "%0A", "<BR>" );
    MESSAGE = StringHelper.replace( MESSAGE, "%0D", "<BR>" );

    // Counted before display, so every response uses up one of the expected messages.
    m_Content.iUserMessagesLeftToFetch--;

    // Die erhaltene Nachricht in der Liste anzeigen
    m_Content.dlgNewUserMessages.addMessage( strMessageId, DATESENT, NAMEFROM, PHONEFROM, MESSAGE );

    // muss ja auch irgendwann (hinreichend versteckt) mal enden...
    if( ( m_Content.iUserMessagesLeftToFetch > 0 ) && ( strMessageId != null ) && ( MESSAGEID > 0) )
    {
      // mit der nächsten nach dieser weitermachen
      m_CtiServer.getNextUserMessage( strMessageId );
    }
  }



  public void doResponseSendUserMessage( String ID, long REPLY )
  {
    // Fehler melden
    if( REPLY != 0 )
    {
      JOptionPane.showMessageDialog( m_Content, 
                                     EstosTAPISrvMessageTools.getErrorMsg((int) REPLY), 
                                     m_Content.m_resources.getString("ErrorSendingUserMessageTitle"), 
                                     JOptionPane.ERROR_MESSAGE );
    }
  }

  /**
   * Only lamps already known are updated. Events for other lines are dropped.
   */
  public void doEventNewAbsentState( long LINEID, String USERNAME, long ABSENTSTATE, String MESSAGE, String DATEFROM, String DATETO )
  {
    // Leeres Datum (30.12.1899) als null behandeln
    if( DATETO.equalsIgnoreCase("30.12.1899 00:00:00") )
    {
      DATETO = null;
    }
    
    if( DATEFROM.equalsIgnoreCase("30.12.1899 00:00:00") )
    {
      DATEFROM = null;
    }

    // Lampe mit der passenden Line-Id finden
    Besetztlampe blNewState = m_Content.findBesetztlampeByLineId( StringHelper.toNiceHexString( LINEID ) );
    if (blNewState == null)
      return;

    // The user name of the line is sent back with every absent state the user sets.
    blNewState.setBusyLampUserName( USERNAME );


    if( ABSENTSTATE != 0 )
    {
      blNewState.setBusyLampAbsent( true );
      // Only the end date goes into the reason text. The start date is not used here.
      blNewState.setBusyLampAbsentReason( m_Content.buildAbsentReason( blNewState.getBusyLampText1(), blNewState.getBusyLampTelNumber(), ABSENTSTATE, MESSAGE, DATETO, null ) );
    }
    else
    {
      blNewState.setBusyLampAbsent( false );
      // Clearing the reason along with the flag stops stale absence text from showing.
      blNewState.setBusyLampAbsentReason( "" );
    }
  }



  /**
   * These are the same follow-up requests as for line details, plus a details request, so a new
   * line ends up fully set up.
   */
  public void doEventLineCreate( long LINEID )
    throws TapiServerConnectionException
  {
    m_CtiServer.getLineDetails2( StringHelper.toNiceHexString( LINEID ) );
    m_CtiServer.getLineAbsentState( StringHelper.toNiceHexString( LINEID ) );
    m_CtiServer.lineOpen( StringHelper.toNiceHexString( LINEID ) );
    m_CtiServer.lineNewCalls( StringHelper.toNiceHexString( LINEID ) );
  }


  public void doEventLineRemove( long LINEID )
  {
    // Removal goes by the numeric id. The other handlers look lamps up by the hex string.
    m_Content.removeLamp( LINEID );
  }


  /**
   * Any device-specific event leads to a full re-read of the line. COMMAND and the parameters are
   * ignored.
   */
  public void doEventLineDevSpecific( long LINEID, long COMMAND, long PARAM2, long PARAM3 )
    throws TapiServerConnectionException
  {
    // Linie neu einlesen
    this.doEventLineCreate( LINEID );
  }
  
 
  /**
   * Wenn sich sich ein neuer Anruf ergibt, dann steht er in Zukunft auch im Status mit drin.
   * Also Status um einen Eintrag erweitern.
   */
  public void doEventLineNewCall( long LINEID, long CALLID )
  {
    // passenden Lamp finden
    Besetztlampe lampe = m_Content.findBesetztlampeByLineId( StringHelper.toNiceHexString( LINEID ) );
    if (lampe == null)
      return;
    
    // Each new call adds one entry under its hex call id. Later state events change that entry.
    lampe.addExtendedState( StringHelper.toNiceHexString( CALLID ) );
  }
  
  

  public void doEventLineCallDestroy( long LINEID, long CALLID )
  {
    String strLineId = StringHelper.toNiceHexString( LINEID );
    String strCallId = StringHelper.toNiceHexString( CALLID );
    
    // passenden Lamp finden
    Besetztlampe lampe = m_Content.findBesetztlampeByLineId( strLineId );
    if (lampe == null)
      return;
    
    // Da darf er nur einmal sein...
    lampe.removeExtendedState( strCallId );
  }
  
  

  public void doEventLineCallInfo( long LINEID,
                                   long CALLID, 
                                   long CALLSTATE,
                                   long CALLSTATEDETAIL,
                                   long CALLINFOSTATE,
                                   String MSN,
                                   String MSNNAME,
                                   String MSNLINK,
                                   String PAN,
                                   String PANNAME,
                                   String PANLINK,
                                   String CONNECTEDID,
                                   String CONNECTEDIDNAME,
                                   String CONNECTEDIDLINK,
                                   String REDIRECTINGID,
                                   String REDIRECTINGIDNAME,
                                   String REDIRECTIONID,
                                   String REDIRECTIONIDNAME,
                                   long ORIGIN,
                                   long REASON )
  {
    String strLineId = StringHelper.toNiceHexString( LINEID );
    String strCallId = StringHelper.toNiceHexString( CALLID );

    // passenden Lamp finden
    Besetztlampe lampe = m_Content.findBesetztlampeByLineId( strLineId );
    if (lampe == null)
      return;
    
    // Je nach Origin
    
    if( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_OUTBOUND ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( ( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_INTERNAL ) != 0 ) )     ||
        ( ( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_EXTERNAL ) != 0 ) )     ||
        ( ( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_UNKNOWN ) != 0 ) )     ||
        ( ( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_UNAVAIL ) != 0 ) )     ||
        ( ( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_CONFERENCE ) != 0 ) )     ||
        ( ( ( ORIGIN & CtiServerConstants.LINECALLORIGIN_INBOUND ) != 0 ) ) )
    {
      setLampStateFromCallState( CALLSTATE, lampe, strCallId );
      
    }
    
    // weitere Infos zum "Partner"
    lampe.changeExtendedStateNameNumber( strCallId, PANNAME, PAN );
    
    return;
  }
  

  
  public void doEventLineCallState( long LINEID, long CALLID, long CALLSTATE, long CALLSTATEDETAIL, long CALLFEATURES )
  {
    String strLineId = StringHelper.toNiceHexString( LINEID );
    String strCallId = StringHelper.toNiceHexString( CALLID );

    // passenden Lamp finden
    Besetztlampe lampe = m_Content.findBesetztlampeByLineId( strLineId );
    if (lampe == null)
      return;

    setLampStateFromCallState( CALLSTATE, lampe, strCallId );
  }

  
  
  /**
   * Every set bit is applied in turn, so the last matching bit wins. For example, 0x4002 ends in
   * state 2, and CALLSTATE 0 leaves the entry unchanged.
   */
  private void setLampStateFromCallState( long CALLSTATE, Besetztlampe lampe, String strCallId )
  {
    // Jedes gesetzte Call-State-Bit auf einen Lampenzustand abbilden
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_IDLE ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_OFFERING ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_RINGING );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_ACCEPTED ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_DIALTONE ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_RINGING );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_DIALING ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_RINGBACK ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_RINGING );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_BUSY ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_CONNECTED ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_PROCEEDING ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_ONHOLD ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_RINGING );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_CONFERENCED ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_BUSY );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_ONHOLDPENDCONF ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_RINGING );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_ONHOLDPENDTRANSFER ) != 0 )
    {
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_RINGING );
    }
    
    if( ( CALLSTATE & CtiServerConstants.LINECALLSTATE_DISCONNECTED ) != 0 )
    {
      // The highest bit is checked last, so state 2 beats any other bit set at the same time.
      lampe.changeExtendedStateState( strCallId, Besetztlampe.BUSY_LAMP_STATE_IDLE );
    }
  }



  public void doEventNewUserMessage()
    throws TapiServerConnectionException 
  {
    // A new message only triggers a count request. Its reply starts the fetch chain.
    m_CtiServer.getNumUserMessages();
  }

  /**
   * Fehlermeldung ausgeben
   * 
   * @param strMessage
   */
  public void doErrorMessage( String strMessage )
  {
    m_Content.displayErrorMessage( strMessage );
  }
}
