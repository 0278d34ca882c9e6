/*
 * Shows a panel of busy lamps, one per telephone line, and connects them to a CTI server. The
 * panel listens to both the lamps and the server connector, and actionPerformed routes each event
 * by its source. Events from the message-queue singleton go to the XML parser. All other events go
 * to the user-interface switch, which calls the connector methods. probablyGoOnline reconnects in
 * a fixed order: open, log in, get the line count, request line details, then get the user message
 * count. The logon and line-count steps each wait up to 10 s on this object's monitor for the
 * server's answer. closeConnections and displayErrorMessage tear the connection down and remove
 * every lamp.
 */
package com.evvenex.ctimonitor;

import com.evvenex.common.utils.FlowScrollLayout;
import com.evvenex.ctiserver.CtiServerConnector;
import com.evvenex.ctiserver.CtiServerConstants;
import com.evvenex.ctiserver.EstosTAPISrvMessageTools;
import com.evvenex.ctiserver.EstosTAPISrvXMLHandler;
import com.evvenex.ctiserver.TapiServerConnectionException;
import com.evvenex.tapi.gui.Besetztlampe;
import com.evvenex.tapi.gui.SkinManager;
import com.talrevan.net.MessageQueueActionProducer;
import com.talrevan.utils.StringHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Swing panel whose children are all cast to Besetztlampe by the loops below. Any child of another
 * type is either skipped by a catch or raises ClassCastException.
 */
public class EstosTAPIsrvClientGUIContent extends JPanel implements ActionListener
{
	Besetztlampe dummy = new Besetztlampe();
	
	/**
	 * Style and size given to every lamp that addLamp creates, and changed by the style dialog and
	 * the resize commands.
	 */
	public int m_iCurrentStyle = SkinManager.BUSY_LAMP_STYLE_STANDARD;
	public boolean m_bCurrentSize = true;	// true: large button
	
	/**
	 * Connection settings passed to the server settings dialog and read by probablyGoOnline when
	 * it opens and logs in.
	 */
	String strTAPIServerHost = null;
	int iTAPIServerPort = 0;
	String strTAPIServerUsername = null;
	String strLoginName = null;
	String strUsername = null;
	boolean bLoginNameAvailable = false;
	boolean bUseComputerName = false;
	boolean bUseLoginName = false;
	/**
	 * Makes the first probablyGoOnline call only set up the dialog and menu state and skip
	 * connecting. Later calls connect.
	 */
	boolean bStartOffline = true;
	String strOwnHostName = "";
	boolean bIsOwnHostAvailable;
	
	Point location = null;
	Point size = null;
	
	private JPopupMenu m_jpopupSettings = new JPopupMenu();
	private JCheckBoxMenuItem m_jcbmenuitemLargeView = null;
	private JMenuItem m_jmenuitemChooseStyle = null;
	private JMenuItem m_jmenuitemServerSetting = null;
	private JMenuItem m_jmenuitemAbout = null;

	/**
	 * Last absence reason and last message text, used to prefill the next absence and send-message
	 * dialogs.
	 */
	String strLastAbsentReason = "";
	String strLastMessage = "";
	
	int iUserMessagesLeftToFetch = 0;
	/**
	 * Disposed and recreated on every probablyGoOnline call, so only one instance is open at a
	 * time.
	 */
	DlgNewUserMessages dlgNewUserMessages;	// used as a modeless dialog
	
	// variables from Server responses
	boolean bLogonSuccesful = false;		// comes in from ActionEvent and indicates that server connection is ready
	/**
	 * Preset to SYNCHRON_ACTION_TIMEOUT before each request, so a missing answer reports a
	 * timeout.
	 */
	int iLogonErrorNumber = 0;
	boolean bNumlinesSuccesful = false;		// comes in from ActionEvent and indicates that number of lines are known
	int iNumlinesErrorNumber = 0;
	boolean bLineDetailsSuccesful = false;	// comes in from ActionEvent and tells us if Linedetails have been queried successfully
	int iInitialNumberBusyLamps = 0;		// Number of Lines the Server telles us at startup

	FlowScrollLayout m_flowlayout;
	EstosTAPISrvClientMainWnd m_myMainWnd;
	CtiServerConnector m_CtiServer = null;
  
	public ResourceBundle m_resources; 
	public Locale m_locale;
	
	/**
	 * Lamp count used by doResize for the panel height. It is raised in addLamp, lowered in
	 * removeLamp and reset in closeConnections.
	 */
	private int iCntLamp = 0;
	
	/**
	 * Also sets the static bundle of EstosTAPISrvMessageTools, so its getErrorMsg texts come from
	 * the same language as this panel.
	 */
	public void setResourceBundle(ResourceBundle resources)
	{
		m_resources = resources;
		EstosTAPISrvMessageTools.m_resources = resources;
	}
	
	public void setLocale(Locale l)
	{
		m_locale = l;
	}

    public EstosTAPIsrvClientGUIContent(Locale l, ResourceBundle resources)
    {
      	// The bundle must be set before jbInit, because createSettingsMenuItems reads menu labels
      	// from it.
      	setResourceBundle(resources);
      	m_locale = l;
      	// A connector exists from construction on, so m_CtiServer is non-null in later calls and
      	// sayGoodByeToTapiSrv relies on isConnected instead.
      	m_CtiServer = new CtiServerConnector(l);

    	try
    	{
      		jbInit(); 
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

	// needs Setup (normally from the managing App - Instance)
	void setFlowLayout(JScrollPane scrollpaneNebenstellen, EstosTAPISrvClientMainWnd myMainWnd)
	{
		// Must be called before lamps are added, since it installs the layout manager and stores
		// the main window whose frame every dialog uses as owner.
		m_flowlayout = new FlowScrollLayout(scrollpaneNebenstellen);
		m_flowlayout.setHgap(1);
		m_flowlayout.setVgap(1);
		m_flowlayout.setAlignment(FlowLayout.LEFT);

		m_myMainWnd = myMainWnd;

      	setBackground(Color.white);

      	setLayout(m_flowlayout);
	}

	void jbInit() throws Exception
	{
		// One listener handles clicked, pressed and released, because platforms differ on which of
		// these reports isPopupTrigger.
		this.addMouseListener(new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				this_mouseClicked(e);
			}
			public void mousePressed(MouseEvent e) 
			{
				this_mousePressed(e);
			}
			public void mouseReleased(MouseEvent e) 
			{
				this_mouseReleased(e);
			}
		});

		createSettingsMenuItems();
	}
	
	/**
	 * Closes each line whose lamp is at index 0 up to iInitialNumberBusyLamps, then the
	 * connection. If the server is not connected, it sends nothing at all.
	 */
	public void sayGoodByeToTapiSrv()
	{
		if (m_CtiServer == null || m_CtiServer.isConnected() == false)
			return;
		
		Besetztlampe besetztlampe;

		for (int iCurrentBusyLamp = 0; iCurrentBusyLamp < iInitialNumberBusyLamps; iCurrentBusyLamp++)
		{
			try
			{
				besetztlampe = (Besetztlampe) this.getComponent(iCurrentBusyLamp);
				m_CtiServer.lineClose(besetztlampe.getBusyLampID());
			}
			catch (TapiServerConnectionException e)
			{
				System.err.println("ERROR closing Lines: "+e.getMessage());
			}
			catch (ArrayIndexOutOfBoundsException ae)
			{
				// getComponent throws once the index passes the child count; with 3 lamps and
				// iInitialNumberBusyLamps 5 the loop stops at index 3.
				break; // OK, too few lines defined
			}
		}
		try
		{
			m_CtiServer.closeConnection();
		}
		catch (TapiServerConnectionException e)
		{
			System.err.println("ERROR closing Connection to Server: "+e.getMessage());
		}
	}

	/**
	 * Runs on the event thread through dialogs and menu commands, and blocks it for up to 10 s per
	 * wait below. Every path, including the early returns, ends in the finally block's relayout.
	 */
	public void probablyGoOnline()
	{
		if (dlgNewUserMessages != null)
			dlgNewUserMessages.dispose();
		// Non-modal (false), so the new-messages dialog can stay open while the user works with
		// the lamps.
		dlgNewUserMessages = new DlgNewUserMessages(m_myMainWnd.getFrame(), m_resources.getString("DlgNewUserMessagesTitle"), false, this, m_resources, m_locale);
		
		try
		{
			// Keeps the check box in line with m_bCurrentSize, which may have changed before going
			// online.
			m_jcbmenuitemLargeView.setSelected(m_bCurrentSize);
	
			if (bStartOffline == true)
			{
				bStartOffline = false;
				return;
			}
			
			StringBuffer strbufReturnMessage = new StringBuffer();
	
			// True after construction, so every attempt first closes lines, drops socket
			// communicators and removes all lamps before building a new connector.
			if (m_CtiServer != null)
				closeConnections();
			
			m_CtiServer = new CtiServerConnector(m_locale);
			
			if (m_CtiServer.openConnection(strTAPIServerHost, iTAPIServerPort, strbufReturnMessage) == false)
			{
				JOptionPane.showMessageDialog(this, 
					m_resources.getString("ErrorConnecting")+strTAPIServerHost+":"+iTAPIServerPort+"<BR>"+strbufReturnMessage.toString(),
					m_resources.getString("ErrorConnectingTitle"),
					JOptionPane.ERROR_MESSAGE
					);
				this.invalidate();
				return;
			}
			
			// Registers this panel for server events before login, so the logon answer can reach
			// doActionFromTAPIMessage.
			m_CtiServer.setActionListener(this);
			
			bLogonSuccesful = false;
			try
			{
				// doActionFromTAPIMessage is synchronized on this same object. A server answer
				// handled on another thread can therefore run only while wait releases the
				// monitor. bLogonSuccesful is read after wait because wait returns on notify,
				// timeout or spurious wakeup alike.
				synchronized(this)
				{
					try
					{
						// Preset to SYNCHRON_ACTION_TIMEOUT so that a timeout without any server
						// answer, or a login that cannot be sent, is reported with this value instead
						// of the last real error number.
						iLogonErrorNumber = CtiServerConstants.SYNCHRON_ACTION_TIMEOUT;
						m_CtiServer.login(strTAPIServerUsername, bIsOwnHostAvailable, strOwnHostName, bLoginNameAvailable, strLoginName);
						wait(10000);   // wait for Logon Response from server with 10 s Timeout
					}
					catch (TapiServerConnectionException e)
					{
						// cannot log in to Server
					}
				}
			}
			catch (InterruptedException ie){}	// accept Exception of wait() without logon
			
			if (bLogonSuccesful == false)
			{
				JOptionPane.showMessageDialog(this, 
						EstosTAPISrvMessageTools.getErrorMsg(iLogonErrorNumber),
						m_resources.getString("ErrorLoggingOnTitle"),
						JOptionPane.ERROR_MESSAGE
						);
	
				// abmelden von Server, um neuen Versuch zu starten
				try
				{
					m_CtiServer.closeConnection();
				}
				catch (TapiServerConnectionException e)
				{
					// Log on already failed. Nothing we can do here.
				}
	
				doRefreshRedrawRelayout();
				return;
			}
			
			// enthält die Anzahl der Besetztlampen in der Lampenleiste
			bNumlinesSuccesful = false;
			try
			{
				synchronized(this)
				{
					try
					{
						// Same handshake as the logon: SYNCHRON_ACTION_TIMEOUT stays if no
						// NumberOfLines answer arrives within 10 s, and the handler fills
						// iInitialNumberBusyLamps before notifying.
						iNumlinesErrorNumber = CtiServerConstants.SYNCHRON_ACTION_TIMEOUT;
						m_CtiServer.getNumberOfLines();
						wait(10000);   // wait for NumberOfLines response from server with 10s Timeout
					}
					catch (TapiServerConnectionException e)
					{
						// cannot query the number of lines
					}
				}
			}
			catch (InterruptedException ie){}	// accept Exception of Thread Wait without result from Server
			
			if (bNumlinesSuccesful == false)
			{
				JOptionPane.showMessageDialog(this, 
						EstosTAPISrvMessageTools.getErrorMsg(iNumlinesErrorNumber),
						m_resources.getString("ErrorGetNumberLinesTitle"),
						JOptionPane.ERROR_MESSAGE
						);
	
				// abmelden von Server, um neuen Versuch zu starten
				try
				{
					m_CtiServer.closeConnection();
				}
				catch (TapiServerConnectionException e)
				{
						// NumberOfLines already failed. Nothing we can do here.
				}
	
				doRefreshRedrawRelayout();
				return;
			}
			
			// now getting as many details about the lines from server as are defined in numlines
			for (int iCurrentBusyLamp = 0; iCurrentBusyLamp < iInitialNumberBusyLamps; iCurrentBusyLamp++)
			{
				try
				{
					m_CtiServer.getLineDetails(iCurrentBusyLamp);
				}
				catch (TapiServerConnectionException e)
				{
					// time to look for Server with really broken connection
					try
					{
						m_CtiServer.closeConnection();
					}
					catch (TapiServerConnectionException e1){}
					
					// A Yes answer reconnects recursively inside this call; the return then skips
					// the remaining requests of this outer attempt.
					showDlgForBrokenServerConnection(e);
					return;
				}
			}
				
			// also reads the number of new user messages
			try
			{
				m_CtiServer.getNumUserMessages();
			}
			catch (TapiServerConnectionException e)
			{
				if (false == showDlgForBrokenServerConnection(e))
					return;
			}
		}
		finally
		{
			doRefreshRedrawRelayout();
		}

	}
	
	/**
	 * Returns true only when the user chose Yes and a new probablyGoOnline has run. On No it shows
	 * a hint to check the server settings and returns false. Callers return on false, and most of
	 * them end right after anyway.
	 */
	private boolean showDlgForBrokenServerConnection(TapiServerConnectionException e)
	{
		boolean ret = false;
		
		// The exception message is used as a resource key, so connector messages must exist in the
		// bundle.
		if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this, m_resources.getString(e.getMessage())+"\n"+
			m_resources.getString("DlgRetryQuestion"), 
			m_resources.getString("ErrorConnectionBroken"), 
			JOptionPane.YES_NO_OPTION,
			JOptionPane.ERROR_MESSAGE
			))
		{
			// bStartOffline is already false here, so this nested call really connects.
			probablyGoOnline();
			ret = true;
		}
		else
			JOptionPane.showMessageDialog(this, m_resources.getString("CheckServerSettings"),
				m_resources.getString("ErrorConnectionBroken"), 
				JOptionPane.INFORMATION_MESSAGE);
		
		return ret;
	}
	
	/**
	 * The order matters: lines are closed while the lamps still exist, because sayGoodByeToTapiSrv
	 * reads their IDs from the children.
	 */
	public void closeConnections()
	{
		sayGoodByeToTapiSrv();
		
		// Nebenstellenwarteschlange Gatekeeper
		//	- alle Socket Communicators entfernen
		MessageQueueActionProducer.getInstance().removeAllSocketCommunicators();
		removeAll();
		iCntLamp = 0;
		doLayout();
		invalidate();
		repaint();	// else the removed lamps stay on the screen
	}
	
	/**
	 * Built once from jbInit; each item is created only if still null, but the popup adds them
	 * every time this runs.
	 */
	private void createSettingsMenuItems()
	{
	    ActionListener alSettingsPopuplistener = new ActionListener() 
	    {
	    	public void actionPerformed(ActionEvent e) 
	    	{
	    		// BUSY_LAMP_ACTION_UNKNOWN matches no case in doActionFromUserInterface, so an
	    		// unknown source is ignored.
	    		int iID = Besetztlampe.BUSY_LAMP_ACTION_UNKNOWN;
	    		
	    		String strCommand = "";
	    		
	    		// check if Checkbox was checked or unchecked
	    		if (e.getSource() == m_jcbmenuitemLargeView)
	    		{
	    			if (m_jcbmenuitemLargeView.getState())
		    			iID = Besetztlampe.BUSY_LAMP_ACTION_SETTINGS_LARGE;	// resize buttons big
	    			else
		    			iID = Besetztlampe.BUSY_LAMP_ACTION_SETTINGS_SMALL;	// resize buttons small
	    		}
	    		
		    	if (e.getSource() == m_jmenuitemChooseStyle)
		    		iID = Besetztlampe.BUSY_LAMP_ACTION_CHOOSE_STYLE;	// change style
		    	
		    	if (e.getSource() == m_jmenuitemServerSetting)
		    		iID = Besetztlampe.BUSY_LAMP_ACTION_SERVER_SETTINGS;	// server settings
		    	
		    	if (e.getSource() == m_jmenuitemAbout)
		    		iID = Besetztlampe.BUSY_LAMP_ACTION_ABOUT;	// about

	    		// Dispatch ActionEvent but do not put it into MessageQueue
	    		ActionEvent ae = new ActionEvent(this, iID, strCommand);
	    		dispatchLocalActionEvent(ae);
	    	}
	    };
	    
	    if (m_jcbmenuitemLargeView == null)
	    {
	    	m_jcbmenuitemLargeView = new JCheckBoxMenuItem(m_resources.getString("MenuItemLargeView"));
	    	m_jcbmenuitemLargeView.addActionListener(alSettingsPopuplistener);
	    	m_jcbmenuitemLargeView.setSelected(m_bCurrentSize);
	    }
	    
	    if (m_jmenuitemChooseStyle == null)
	    {
	    	m_jmenuitemChooseStyle = new JMenuItem(m_resources.getString("MenuItemViewSettings"));
	    	m_jmenuitemChooseStyle.setIcon(SkinManager.m_iconMenuSettings);
	    	m_jmenuitemChooseStyle.addActionListener(alSettingsPopuplistener);
	    }
	    
	    if (m_jmenuitemServerSetting == null)
	    {
	    	m_jmenuitemServerSetting = new JMenuItem(m_resources.getString("MenuItemServerSettings"));
	    	m_jmenuitemServerSetting.setIcon(SkinManager.m_iconMenuSettings);
	    	m_jmenuitemServerSetting.addActionListener(alSettingsPopuplistener);
	    }
	    
	    if (m_jmenuitemAbout == null)
	    {
	    	m_jmenuitemAbout = new JMenuItem(m_resources.getString("MenuItemAbout"));
	    	m_jmenuitemAbout.addActionListener(alSettingsPopuplistener);
	    }
	    
	    m_jpopupSettings.add(m_jcbmenuitemLargeView);
	    m_jpopupSettings.addSeparator();
	    m_jpopupSettings.add(m_jmenuitemChooseStyle);
	    m_jpopupSettings.add(m_jmenuitemServerSetting);
	    m_jpopupSettings.addSeparator();
	    m_jpopupSettings.add(m_jmenuitemAbout);
	}
	
	public void dispatchLocalActionEvent(ActionEvent e)
	{
		actionPerformed(e);	// dispatch in this class
	}
	
	/**
	 * The modal dialog blocks in show until closed. Its fields are read afterwards, and the panel
	 * reconnects only when bSuccessfullyCompleted is set.
	 */
	private void doCommandServerSettings(ActionEvent e)
	{
		DlgServerSettings dlg = new DlgServerSettings(m_myMainWnd.getFrame(), m_resources.getString("DlgServerSettingsTitle"), true,  
		     	 strTAPIServerHost, iTAPIServerPort, strUsername, bLoginNameAvailable, bUseComputerName, bUseLoginName, 
		     	 strLoginName, bIsOwnHostAvailable, strOwnHostName, m_resources, m_locale);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog. For example, a 1920x1080 screen and a 400x300 dialog give the
		// location (760, 390).
		dlg.setLocation(screenSize.width/2  - dlg.getSize().width/2, screenSize.height/2 - dlg.getSize().height/2);
		dlg.show();

		if (dlg.bSuccessfullyCompleted)
		{
			strTAPIServerHost = dlg.strTAPIServerHost;
			iTAPIServerPort =  dlg.iTAPIServerPort;
			strTAPIServerUsername =  dlg.strTAPIServerUsername;
			bUseComputerName = dlg.bUseComputerName;
			bUseLoginName = dlg.bUseLoginName;
			strUsername = dlg.strUsername;

			// probably stop old connection
			// try to establish new one

			closeConnections();	
			
		     	probablyGoOnline();
		}
	}
	
	private void doCommandResizeMembers(ActionEvent e, boolean bResizeBig)
	{
		// Stored first, so lamps added later by addLamp get the new size too.
		m_bCurrentSize = bResizeBig;	// changes size of a Standard Lamp
		
		Component[] comp = this.getComponents();

		for (int i = 0; i != comp.length; i++)
		{
			try
			{
			((Besetztlampe) comp[i]).setBusyLampSizeBig(bResizeBig);
			}
			catch (Exception ex) {}
		}
		
		// Keeps the check box state matching the size when this command is not triggered from the
		// check box.
		m_jcbmenuitemLargeView.setState(bResizeBig);
		
		doRefreshRedrawRelayout();
	}
	
	private void doCommandResizeMembersBig(ActionEvent e)
	{
		doCommandResizeMembers(e, true);
	}
	
	private void doCommandResizeMembersSmall(ActionEvent e)
	{
		doCommandResizeMembers(e, false);
	}
	
	public void applyStyleToChildren(int iStyle)
	{
		Component[] comp = this.getComponents();
        
		for (int i = 0; i != comp.length; i++)
		{
			try
			{
				((Besetztlampe) comp[i]).setBusyLampStyle(iStyle);
			}
			catch (Exception ex) {}
		}
        
		doRefreshRedrawRelayout();
	}
    
	/**
	 * Builds the text that addLamp's lamps show as the absence bubble, with <BR> as the line
	 * break. Null name, number, date or time parts are left out. An absence type outside the three
	 * known ones adds no type text.
	 */
	public String buildAbsentReason(String strDisplayName, String strTelNumber, long lAbsenceType, String strReason, 
			String strDate, String strTime)
	{
		StringBuffer strbufFormattedAbsentReason = new StringBuffer(m_resources.getString("AbsentBubbleStart"));
		
		if (strDisplayName != null)
			strbufFormattedAbsentReason.append(strDisplayName);
		if (strTelNumber != null)
		{
			strbufFormattedAbsentReason.append(" [");
			strbufFormattedAbsentReason.append(strTelNumber);
			strbufFormattedAbsentReason.append("]");
		}
		strbufFormattedAbsentReason.append("<BR>");
				
		// The long type is narrowed to int for the switch; the known types are int constants of
		// DlgAbsence.
		switch ((int)lAbsenceType)
		{
			case DlgAbsence.ABSENCE_TYPE_NOT_IN_THE_OFFICE:
				strbufFormattedAbsentReason.append(m_resources.getString("AbsentReasonNotInOffice"));
				break;
			case DlgAbsence.ABSENCE_TYPE_MEETING:
				strbufFormattedAbsentReason.append(m_resources.getString("AbsentReasonMeeting"));
				break;
			case DlgAbsence.ABSENCE_TYPE_HOLIDAY:
				strbufFormattedAbsentReason.append(m_resources.getString("AbsentReasonHoliday"));
				break;
		}
		
		// With only a time, the output reads as the "until" text, then a space, then the time.
		// With only a date, no space follows.
		if (strTime != null || strDate != null)
		{
			strbufFormattedAbsentReason.append(m_resources.getString("AbsentUntil"));
			if (strDate != null)
				strbufFormattedAbsentReason.append(strDate);
			if (strTime != null)
			{
				strbufFormattedAbsentReason.append(" ");
				strbufFormattedAbsentReason.append(strTime);
			}
		}
		
		strbufFormattedAbsentReason.append("<BR>");
		// Replaces the encoded CRLF pair first, so "a%0D%0Ab" becomes "a<BR>b". Replacing %0A
		// first would leave "a%0D<BR>b", and that would end as two breaks.
		String strCleanReason = StringHelper.replace(strReason, "%0D%0A", "<BR>");
		strCleanReason = StringHelper.replace(strCleanReason, "%0A", "<BR>");
		strCleanReason = StringHelper.replace(strCleanReason, "%0D", "<BR>");
		strbufFormattedAbsentReason.append(strCleanReason);	
		
		return strbufFormattedAbsentReason.toString();
	}
	
	/**
	 * The event source is the lamp whose menu fired. Its own display is updated first, and then
	 * the absence is sent to the server.
	 */
	private void doCommandLeaveOffice(ActionEvent e)
	{
		DlgAbsence dlg = new DlgAbsence(m_myMainWnd.getFrame(), m_resources.getString("DlgAbsenceTitle"), true, 
						strLastAbsentReason, m_resources,m_locale);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation(screenSize.width/2  - dlg.getSize().width/2, screenSize.height/2 - dlg.getSize().height/2);
		dlg.show();

		if (dlg.bEndedWithOk == true)
		{
			// The raw reason is kept for prefilling, while getAbsentReason gives the display text.
			strLastAbsentReason = dlg.getAbsentReasonRaw();

			Besetztlampe besetztlampe = (Besetztlampe) e.getSource();

			besetztlampe.setBusyLampAbsent(true);			
			
			if (dlg.isDateTimeSpecified())
			{
				besetztlampe.setBusyLampAbsentReason(buildAbsentReason(
					besetztlampe.getBusyLampText1(), 
					besetztlampe.getBusyLampTelNumber(),
					dlg.getTypeOfAbsence(),
					dlg.getAbsentReason(),
					new SimpleDateFormat("dd.MM.yyyy").format(dlg.getDatePicked().getTime()),
					dlg.getTimePicked()
					));
			}
			else
			{
				besetztlampe.setBusyLampAbsentReason(buildAbsentReason(
						besetztlampe.getBusyLampText1(), 
						besetztlampe.getBusyLampTelNumber(),
						dlg.getTypeOfAbsence(),
						dlg.getAbsentReason(),
						null,
						null
						));
			}
			besetztlampe.invalidate();
			
			if (dlg.isDateTimeSpecified())
			{
				try
				{
					// The type is sent as a hex string and the reason URL-encoded. The start time
					// is now as "dd.MM.yyyy HH:mm:ss". The end is the picked date as "dd.MM.yyyy",
					// plus " " and the time only if a time was entered.
					m_CtiServer.setLineAbsentState(
						besetztlampe.getBusyLampID(),
						besetztlampe.getBusyLampUserName(),
						StringHelper.toNiceHexString(dlg.getTypeOfAbsence()),
						StringHelper.encodeLikeURLs(dlg.getAbsentReasonRaw()),
						new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()),
						new SimpleDateFormat("dd.MM.yyyy").format(dlg.getDatePicked().getTime())+(dlg.getTimePicked().length() > 0 ? " " + dlg.getTimePicked() : "")
					);
				}
				catch (TapiServerConnectionException e1)
				{
					if (false == showDlgForBrokenServerConnection(e1))
						return;
				}
			}
			else
			{
				try
				{
					m_CtiServer.setLineAbsentState(
							besetztlampe.getBusyLampID(),
							besetztlampe.getBusyLampUserName(),
							StringHelper.toNiceHexString(dlg.getTypeOfAbsence()),
							StringHelper.encodeLikeURLs(dlg.getAbsentReasonRaw()),
							new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()),
							""
						);
				}
				catch (TapiServerConnectionException e1)
				{
					if (false == showDlgForBrokenServerConnection(e1))
						return;
				}
			}

			// testing output of the command sent to the server
			System.out.println(
				EstosTAPISrvMessageTools.getSetLineAbsentStateCmd(
					besetztlampe.getBusyLampID(), 
					besetztlampe.getBusyLampUserName(),
					StringHelper.toNiceHexString(dlg.getTypeOfAbsence()),
					StringHelper.encodeLikeURLs(dlg.getAbsentReasonRaw()),
					new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()),
					new SimpleDateFormat("dd.MM.yyyy").format(dlg.getDatePicked().getTime())+(dlg.getTimePicked().length() > 0 ? " " + dlg.getTimePicked() : "")
					)
				);            
		}
	}
  
	private void doCommandAbout(ActionEvent e)
	{
		DlgAbout dlg = new DlgAbout(m_myMainWnd.getFrame(), m_resources.getString("DlgAboutTitle"), true, m_resources);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation(screenSize.width/2  - dlg.getSize().width/2, screenSize.height/2 - dlg.getSize().height/2);
		dlg.setResizable(false);
		dlg.show();
	}
	
	/**
	 * Clears the absence locally, then sends type 0 with empty reason, start and end.
	 */
	private void doCommandReturnToOffice(ActionEvent e)
	{
		((Besetztlampe) e.getSource()).setBusyLampAbsent(false);
		((Besetztlampe) e.getSource()).setBusyLampAbsentReason("");
		((Besetztlampe) e.getSource()).invalidate();
		
		try
		{
			m_CtiServer.setLineAbsentState(
					((Besetztlampe) e.getSource()).getBusyLampID(), 
					((Besetztlampe) e.getSource()).getBusyLampUserName(),
					StringHelper.toNiceHexString(0),
					"",
					"",
					""
				);
		}
		catch (TapiServerConnectionException e1)
		{
			if (false == showDlgForBrokenServerConnection(e1))
				return;
		}
	}
	
	private void doCommandRedirectCall(ActionEvent e)
	{
		// For example, "12#7$200" gives line "12", call "7" and number "200". Commands without
		// both '#' and '$' are ignored.
		String strAction = e.getActionCommand();	// lineID#callID$NummerZielRedirect
		if ((strAction.indexOf('#') != -1 && strAction.indexOf('$') != -1))
		{
			String strLineId = strAction.substring(0, strAction.indexOf('#'));
			String strCallId = strAction.substring(strAction.indexOf('#') + 1, strAction.indexOf('$'));
			String strNumber = strAction.substring(strAction.indexOf('$') + 1);
			
			try
			{
				m_CtiServer.lineRedirectCall(strLineId, strCallId, strNumber);
			}
			catch (TapiServerConnectionException e1)
			{
				if (false == showDlgForBrokenServerConnection(e1))
					return;
			}
		}
	}
	
	/**
	 * The action command is the number to dial, and the call is placed on the owner lamp's line.
	 */
	private void doCommandMakeCall(ActionEvent e)
	{
		String strNumber = e.getActionCommand();
		String strLineId = findOwnerLampe().getBusyLampID();
		
		try
		{
			m_CtiServer.lineMakeCall(strLineId, strNumber);
		}
		catch (TapiServerConnectionException e1)
		{
			if (false == showDlgForBrokenServerConnection(e1))
				return;
		}
	}
	
	/**
	 * Pickup is done as a redirect of the other line's call to the owner lamp's own number. For
	 * example, "4#9" moves call "9" on line "4" to the owner's extension.
	 */
	private void doCommandPickupCall(ActionEvent e)
	{
		String strAction = e.getActionCommand();	// erhält Leitungsnr.#CallId
		if (strAction.indexOf('#') == -1)
			return;
		
		String strLineId = strAction.substring(0, strAction.indexOf('#'));
		String strCallId = strAction.substring(strAction.indexOf('#') + 1);
		String strNumber = findOwnerLampe().getBusyLampTelNumber();
		
		try
		{
			m_CtiServer.lineRedirectCall(strLineId, strCallId, strNumber);
		}
		catch (TapiServerConnectionException e1)
		{
			if (false == showDlgForBrokenServerConnection(e1))
				return;
		}
	}
	
	private void doCommandAnswerPhone(ActionEvent e)
	{
		String strAction = e.getActionCommand();	// erhält Leitungsnr.#CallId
		if (strAction.indexOf('#') == -1)
			return;
		
		String strLineId = strAction.substring(0, strAction.indexOf('#'));
		String strCallId = strAction.substring(strAction.indexOf('#') + 1);
		
		try
		{
			m_CtiServer.lineAnswerCall(strLineId, strCallId);
		}
		catch (TapiServerConnectionException e1)
		{
			if (false == showDlgForBrokenServerConnection(e1))
				return;
		}
	}
	
	/**
	 * Also used for BUSY_LAMP_ACTION_HANGUP_CALL, since both drop the call given as line#call.
	 */
	private void doCommandRejectCall(ActionEvent e)
	{
		String strAction = e.getActionCommand();	// erhält Leitungsnr.#CallId
		if (strAction.indexOf('#') == -1)
			return;
		
		String strLineId = strAction.substring(0, strAction.indexOf('#'));
		String strCallId = strAction.substring(strAction.indexOf('#') + 1);
		
		try
		{
			m_CtiServer.lineDropCall(strLineId, strCallId);
		}
		catch (TapiServerConnectionException e1)
		{
			if (false == showDlgForBrokenServerConnection(e1))
				return;
		}
	}
	
	private void doCommandChangeStyle(ActionEvent e)
	{
		// The dialog gets this panel and the current style. The chosen style is read back after
		// the modal dialog closes, whatever button closed it.
		DlgChooseStyle dlg = new DlgChooseStyle(m_myMainWnd.getFrame(), m_resources.getString("DlgChooseStyleTitle"), true, m_iCurrentStyle,
		                                          this, m_resources,m_locale);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setLocation(screenSize.width/2  - dlg.getSize().width/2, screenSize.height/2 - dlg.getSize().height/2);
		dlg.show();

		m_iCurrentStyle = dlg.m_iStyle;
	}
	
	public void deleteUserMessage(String strMessageId)
	{
		try
		{
			m_CtiServer.deleteUserMessage(strMessageId);
		}
		catch (TapiServerConnectionException e)
		{
			if (false == showDlgForBrokenServerConnection(e))
				return;
		}
	}
	
	public void doSendMessage(String strTelefonNumber)
	{
	    DlgSendMessage dlg = new DlgSendMessage(m_myMainWnd.getFrame(),  m_resources.getString("DlgSendMessageTitle"), true, strTelefonNumber,
	    		strLastMessage,m_resources,m_locale);
	    
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    dlg.setLocation(screenSize.width/2  - dlg.getSize().width/2, screenSize.height/2 - dlg.getSize().height/2);
	    dlg.show();

	    if (dlg.bEndedWithOk == true)
	    {
	    	strLastMessage = dlg.getMessage();
	    	try
	    	{
	    		// Both the text and the target number are URL-encoded before sending.
	    		m_CtiServer.sendUserMessage(StringHelper.encodeLikeURLs(strLastMessage), StringHelper.encodeLikeURLs(dlg.strToNumber));
	    	}
			catch (TapiServerConnectionException e)
			{
				if (false == showDlgForBrokenServerConnection(e))
					return;
			}
	    }
    }
  
	private void doCommandSendMessage(ActionEvent e)
	{
		doSendMessage(((Besetztlampe) e.getSource()).getBusyLampTelNumber());
	}
	
	/**
	 * Single entry point for both server messages and lamp or menu events;
	 * dispatchLocalActionEvent also calls it directly.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == MessageQueueActionProducer.getInstance())
			doActionFromTAPIMessage(e);
		else
			doActionFromUserInterface(e);
	}

    /**
     * Registers this panel as the lamp's listener, so the lamp's user actions come back through
     * actionPerformed. The count is raised before the resize, so the new height includes this
     * lamp.
     */
    public Besetztlampe addLamp(String  strLineId)
    {
	    Besetztlampe neueLampe = new Besetztlampe(m_locale);
	    	    
	    neueLampe.addActionListener(this);
	    neueLampe.setBusyLampID(strLineId);
	    neueLampe.setBusyLampStyle(m_iCurrentStyle);
	    neueLampe.setBusyLampSizeBig(m_bCurrentSize);
	    this.add(neueLampe);
	    
	    iCntLamp++;
	    
	    doRefreshRedrawRelayout();	// resize und left-align the Besetztlampen in der Warteschlange
	    
	    return neueLampe;
    }
    
    public void removeLamp(long LINEID)
    {
	    // Line IDs arrive as long values and are turned into the hex string form stored on the
	    // lamps. The lookup ignores case, so an upper- or lower-case hex ID matches either way.
	    Besetztlampe lampe = findBesetztlampeByLineId(StringHelper.toNiceHexString(LINEID));
	    if (lampe == null)
	    	return;
	    lampe.removeActionListener(this);
	    this.remove(lampe);
	    
	    iCntLamp--;
	    
	    doLayout();	// dehnt die Linie an der alle Lampen lienar angeoordnet sind
	    doResize();
    }

	/**
	 * Synchronized on this, so parsing can only proceed while probablyGoOnline is inside wait, and
	 * not while it holds the monitor elsewhere. A new handler and parser are built for each
	 * message.
	 */
	private synchronized void doActionFromTAPIMessage(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		System.out.println("TAPI Server Action: " + e.getID() + " " + actionCommand);
	
		// parse the XML message from the server
		EstosTAPISrvXMLHandler xmlHandler = new EstosTAPISrvXMLHandler(new EstosTAPISrvMessageHandler(this));
		xmlHandler.parseString(actionCommand);
	}

	/**
	 * IDs matching no case, such as BUSY_LAMP_ACTION_UNKNOWN, are logged and ignored.
	 */
	private void doActionFromUserInterface(ActionEvent e)
	{
		System.out.println("User Interface Action: " + e.getID() + " " + e.getActionCommand());
		
		switch (e.getID())
		{
		case Besetztlampe.BUSY_LAMP_ACTION_SETTINGS_LARGE:	// resize buttons big
			doCommandResizeMembersBig(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_SETTINGS_SMALL:	// resize buttons small
			doCommandResizeMembersSmall(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_BEGIN_CALL:	// make call
			doCommandMakeCall(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_PICKUP_CALL:	// pickup call
			doCommandPickupCall(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_SEND_MESSAGE:	// send message
			doCommandSendMessage(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_ANSWER_PHONE:	// answer phone
			doCommandAnswerPhone(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_REJECT_CALL:	// reject call
			doCommandRejectCall(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_I_AM_OUT_OF_OFFICE:	// leave office
			doCommandLeaveOffice(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_I_AM_BACK_IN_OFFICE:	// return to office
			doCommandReturnToOffice(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_CHOOSE_STYLE:	// change style
			doCommandChangeStyle(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_SERVER_SETTINGS:	// server settings
			doCommandServerSettings(e);
			break;	
		case Besetztlampe.BUSY_LAMP_ACTION_REDIRECT_TO:	// redirect phone
			doCommandRedirectCall(e);
			break;	
		case Besetztlampe.BUSY_LAMP_ACTION_HANGUP_CALL:	// hang up phone
			doCommandRejectCall(e);
			break;
		case Besetztlampe.BUSY_LAMP_ACTION_ABOUT:	// about
			doCommandAbout(e);
			break;
		}
	}
    
	void this_mouseClicked(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			m_jpopupSettings.show(this, e.getX(), e.getY());
			return;
		}	
	}
	
	void this_mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			m_jpopupSettings.show(this, e.getX(), e.getY());
			return;
		}	
	}
	
	void this_mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			m_jpopupSettings.show(this, e.getX(), e.getY());
			return;
		}
	}
	
	/**
	 * Recomputes the panel size from the first lamp and marks the layout invalid so the container
	 * lays it out again.
	 */
	public void doRefreshRedrawRelayout()
	{
		doResize();
		this.invalidate();
	}

	/**
	 * Returns the first lamp whose ID matches, or null if none does.
	 */
	public synchronized Besetztlampe findBesetztlampeByLineId(String strLineId)
	{
		Besetztlampe l;
		for (int i = 0; i != getComponentCount(); i++)
		{
			l = (Besetztlampe) this.getComponent(i);
			if (l.getBusyLampID().equalsIgnoreCase(strLineId))
				return l;
		}	
		return null;
	}
	
	/**
	 * Returns the first lamp flagged as owner, or null; make-call and pickup read their line or
	 * number from it.
	 */
	private synchronized Besetztlampe findOwnerLampe()
	{
		for (int i = 0; i != getComponentCount(); i++)
		{
			if (((Besetztlampe)this.getComponent(i)).isBusyLampOwner())
				return (Besetztlampe)this.getComponent(i);
		}
		return null;
	}
	
	/**
	 * Rebuilds the owner's redirect list from every other lamp's name and number. Nothing is done
	 * when there is no owner.
	 */
	public void updateRedirectTargetsForOwner()
	{
		Besetztlampe owner = findOwnerLampe();
		if (owner == null)
			return;
		
		owner.removeAllRedirectTargets();
		
		for (int i = 0; i != getComponentCount(); i++)
		{
			if (((Besetztlampe)this.getComponent(i)).isBusyLampOwner() == false)
				owner.addRedirectTarget(((Besetztlampe)this.getComponent(i)).getBusyLampText1(), 
					((Besetztlampe)this.getComponent(i)).getBusyLampTelNumber());
		}
	}

	public void doResize()
	{
		try
		{
			Dimension dim = ((Besetztlampe)getComponent(0)).getSize(null);
			
			int width = dim.width;
			// Height assumes all lamps share the first lamp's size and stack in one column, for
			// example 5 lamps of 40 px give 200 px. iCntLamp is changed by addLamp and
			// removeLamp, and set to 0 where closeConnections removes all lamps.
			int height = dim.height * iCntLamp;
			
			this.setSize(width, height);
		}
		catch (Exception e) {} // if no components already added
	}

	/**
	 * A message equal to the localized "ServerCommStopped" text, ignoring case, closes silently.
	 * Any other message is shown before closing, and both paths remove all lamps.
	 */
	public void displayErrorMessage(String strMessage)
	{
		if (m_resources.getString("ServerCommStopped").equalsIgnoreCase(strMessage) == true)
		{
			closeConnections();
		}
		else
		{
			JOptionPane.showMessageDialog(this, 
				m_resources.getString("ServerError")+"\n"+strMessage+"\n"+m_resources.getString("ServerRestartNecessary"),
				m_resources.getString("ServerErrorMsg"),
				JOptionPane.INFORMATION_MESSAGE);
			closeConnections();
		}
	}
	
	/**
	 * Forwards the focus loss to each lamp.
	 */
	public void lostFocus()
	{
	    for (int i = 0; i != getComponentCount(); i++)
	    	((Besetztlampe)this.getComponent(i)).lostFocus();
	}
}
