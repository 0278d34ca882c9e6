package com.evvenex.tapi.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

// the event id contains the action taken - e.g. pickup, hangup, go out of office, ...
// the actioncommand contains the busy lamp id, for call actions followed by "#" and the call id
// these event ids are defined here as public constants

public class Besetztlampe extends JPanel implements PopupMenuListener,ActionListener{

	private Locale m_locale;
	private ResourceBundle m_resources;

	// Busy Lamp Actions
	public static final int BUSY_LAMP_ACTION_LABEL = 1;
	public static final int BUSY_LAMP_ACTION_ANSWER_PHONE = 2;
	public static final int BUSY_LAMP_ACTION_REJECT_CALL = 3;
	public static final int BUSY_LAMP_ACTION_I_AM_OUT_OF_OFFICE = 4;
	public static final int BUSY_LAMP_ACTION_I_AM_BACK_IN_OFFICE = 5;
	public static final int BUSY_LAMP_ACTION_BEGIN_CALL = 6; // actioncommand: telephone number
	public static final int BUSY_LAMP_ACTION_PICKUP_CALL = 7;
	public static final int BUSY_LAMP_ACTION_SEND_MESSAGE = 8;
	public static final int BUSY_LAMP_ACTION_SETTINGS_LARGE = 9;
	public static final int BUSY_LAMP_ACTION_SETTINGS_SMALL = 10;
	public static final int BUSY_LAMP_ACTION_CHOOSE_STYLE = 11; // only for calling a user settings dialog; does not change settings directly
	public static final int BUSY_LAMP_ACTION_SERVER_SETTINGS = 12; // only for calling a server settings dialog; does not change settings directly
	public static final int BUSY_LAMP_ACTION_ABOUT = 13; // only for calling an about dialog
	public static final int BUSY_LAMP_ACTION_REDIRECT_TO = 14; // actioncommand: busy lamp id + "#" + call id + "$" + redirect target number
	public static final int BUSY_LAMP_ACTION_HANGUP_CALL = 15;

	public static final int BUSY_LAMP_ACTION_UNKNOWN = 99;

	public static final int BUSY_LAMP_STATE_RINGING = 1;
	public static final int BUSY_LAMP_STATE_IDLE = 2;
	public static final int BUSY_LAMP_STATE_BUSY = 3;
	public static final int BUSY_LAMP_STATE_NOSERVICE = 4;

	public static final boolean BUSY_LAMP_OWNER_OWNER = true;
	public static final boolean BUSY_LAMP_OWNER_SOMEONEELSE = false;

	public static final boolean BUSY_LAMP_ABSENT_ABSENT = true;
	public static final boolean BUSY_LAMP_ABSENT_NOTABSENT = false;

	BorderLayout borderLayout1 = new BorderLayout();

	private int busyLampStyle = SkinManager.BUSY_LAMP_STYLE_STANDARD;

	private boolean busyLampSizeBig = false;
	private boolean busyLampOwner = false;
	private int busyLampState = Besetztlampe.BUSY_LAMP_STATE_IDLE;
	private String busyLampID = "";
	private String busyLampText1 = "";
	private String busyLampText2 = "";
	private boolean busyLampAbsent = false;
	private String busyLampAbsentReason = "";
	private boolean busyLampIsAllowedToPickup = true;  // third-party pickup

	private String busyLampTelNumber = "";
	private String busyLampLineName = "";
	private String busyLampUserName = "";
	LinkedList listExtendedStates = new LinkedList();

	private boolean m_bMouseIsDown = false;

	private javax.swing.JPopupMenu m_jpopupAction = new JPopupMenu();
	private JLabel m_jlabelName = null;
	private SkinManager skinManager = null;

	// Menu Items
	private JMenuItem m_jmenuitemAnswerPhone = null;
	private JMenuItem m_jmenuitemRejectCall = null;
	private JMenu m_jmenuRedirectTo = null;
	private JMenuItem m_jmenuitemIAmOutOfOffice = null;
	private JMenuItem m_jmenuitemIAmBackInOffice = null;
	private JMenuItem m_jmenuitemHangupCall = null;
	private JMenuItem m_jmenuitemBeginCall = null;
	private JMenuItem m_jmenuitemPickupCall = null;
	private JMenuItem m_jmenuitemSendMessage = null;

	private javax.swing.JPopupMenu m_jpopupSettings = new JPopupMenu();
	private JCheckBoxMenuItem m_jcbmenuitemLargeView = null;
	private JMenuItem m_jmenuitemChooseStyle = null;
	private JMenuItem m_jmenuitemServerSetting = null;
	private JMenuItem m_jmenuitemAbout = null;

   private transient Vector actionListeners;

	/**
	 * Constructor
	 */
	public Besetztlampe() {
		this(Locale.US);
	}

	/**
	 * Constructor
	 */
	public Besetztlampe(Locale l) {
		// setLocale must run before jbInit, because createMenuItems reads every menu text from
		// m_resources. Without a bundle those lookups would throw a NullPointerException.
		setLocale(l);

		try {
			// A failure here is only printed, so the component can still be built with some menu
			// items left null.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the variables and some GUI aspects.
	 */
	private void jbInit() throws Exception {
		setLayout(borderLayout1);

		setBackground(Color.white);

		// The skin graphics must be loaded before createMenuItems, because the menu items take
		// their icons from SkinManager's static fields.
		skinManager = new SkinManager();
		skinManager.loadCommonGraphics();
		skinManager.loadSkinGraphics("Standard", "small");
		createMenuItems();
	}

	/**
	 * Creates menu items and labels and the popup menus.
	 */
	private void createMenuItems() {
		// Each item is created only while still null, so a second call keeps the existing items
		// and does not register this panel as their listener twice. The settings popup entries and
		// the mouse listener below, however, are added again on every call.
		if (m_jlabelName == null) {
			m_jlabelName = new JLabel();
		}

		if (m_jmenuRedirectTo == null) {
			m_jmenuRedirectTo = new JMenu(m_resources.getString("MenuItemRedirectCallTo"));
		}

		if (m_jmenuitemRejectCall == null) {
			m_jmenuitemRejectCall = new JMenuItem(m_resources.getString("MenuItemRejectCall"));
			m_jmenuitemRejectCall.setIcon(SkinManager.m_iconOwnCmdHangupCall);
			m_jmenuitemRejectCall.addActionListener(this);
		}

		if (m_jmenuitemHangupCall == null) {
			m_jmenuitemHangupCall = new JMenuItem(m_resources.getString("MenuItemHangupCall"));
			m_jmenuitemHangupCall.setIcon(SkinManager.m_iconOwnCmdHangupCall);
			m_jmenuitemHangupCall.addActionListener(this);
		}

		if (m_jmenuitemAnswerPhone == null) {
			m_jmenuitemAnswerPhone = new JMenuItem(m_resources.getString("MenuItemAnswerCall"));
			m_jmenuitemAnswerPhone.setIcon(SkinManager.m_iconOwnCmdAnswerPhone);
			m_jmenuitemAnswerPhone.addActionListener(this);
		}

		if (m_jmenuitemIAmOutOfOffice == null) {
			m_jmenuitemIAmOutOfOffice = new JMenuItem(m_resources.getString("MenuItemOutOfOffice"));
			m_jmenuitemIAmOutOfOffice.setIcon(SkinManager.m_iconOwnCmdInOutOffice);
			m_jmenuitemIAmOutOfOffice.addActionListener(this);
		}

		if (m_jmenuitemIAmBackInOffice == null) {
			m_jmenuitemIAmBackInOffice = new JMenuItem(m_resources.getString("MenueItemBackInOffice"));
			m_jmenuitemIAmBackInOffice.setIcon(SkinManager.m_iconOwnCmdInOutOffice);
			m_jmenuitemIAmBackInOffice.addActionListener(this);
		}

		if (m_jmenuitemBeginCall == null) {
			m_jmenuitemBeginCall = new JMenuItem(m_resources.getString("MenuItemBeginCall"));
			m_jmenuitemBeginCall.setIcon(SkinManager.m_iconCmdBeginCall);
			m_jmenuitemBeginCall.addActionListener(this);
		}

		if (m_jmenuitemPickupCall == null) {
			m_jmenuitemPickupCall = new JMenuItem(m_resources.getString("MenuItemPickupCall"));
			m_jmenuitemPickupCall.setIcon(SkinManager.m_iconCmdPickup);
			m_jmenuitemPickupCall.addActionListener(this);
		}

		if (m_jmenuitemSendMessage == null) {
			m_jmenuitemSendMessage = new JMenuItem(m_resources.getString("MenuItemSendMessage"));
			m_jmenuitemSendMessage.setIcon(SkinManager.m_iconCmdSendMessage);
			m_jmenuitemSendMessage.addActionListener(this);
		}

		if (m_jcbmenuitemLargeView == null) {
			m_jcbmenuitemLargeView = new JCheckBoxMenuItem(m_resources.getString("MenuItemLargeView"));
			m_jcbmenuitemLargeView.addActionListener(this);
			if (busyLampSizeBig)
				m_jcbmenuitemLargeView.setSelected(true);
			else
				m_jcbmenuitemLargeView.setSelected(false);
		}

		if (m_jmenuitemChooseStyle == null) {
			m_jmenuitemChooseStyle = new JMenuItem(m_resources.getString("MenuItemViewSettings"));
			m_jmenuitemChooseStyle.setIcon(SkinManager.m_iconMenuSettings);
			m_jmenuitemChooseStyle.addActionListener(this);
		}

		if (m_jmenuitemServerSetting == null) {
			m_jmenuitemServerSetting = new JMenuItem(m_resources.getString("MenuItemServerSettings"));
			m_jmenuitemServerSetting.setIcon(SkinManager.m_iconMenuSettings);
			m_jmenuitemServerSetting.addActionListener(this);
		}

		if (m_jmenuitemAbout == null) {
			m_jmenuitemAbout = new JMenuItem(m_resources.getString("MenuItemAbout"));
			m_jmenuitemAbout.addActionListener(this);
		}

		// Add settings menu
		m_jpopupSettings.add(m_jcbmenuitemLargeView);
		m_jpopupSettings.addSeparator();
		m_jpopupSettings.add(m_jmenuitemChooseStyle);
		m_jpopupSettings.add(m_jmenuitemServerSetting);
		m_jpopupSettings.addSeparator();
		m_jpopupSettings.add(m_jmenuitemAbout);

		m_jpopupSettings.addPopupMenuListener(this);

		// A left press only pushes the drawing down, while the release opens the actions popup. A
		// popup trigger opens the settings popup on either press or release, depending on the
		// platform.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				this_mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				this_mouseReleased(e);
			}
		});
	}

	/**
	 * Sets locale for the BusyLamp bean.
	 */
	public void setLocale(Locale l) {
		// The bundle is fetched again each time, but menu items that already exist keep the texts
		// they were created with.
		m_locale = l;
		m_resources = ResourceBundle.getBundle("com.evvenex.tapi.gui.BesetztlampeResources", m_locale);
	}

	/**
	 * paints the busy lamp.
	 */
	private void paintBusyLamp(Graphics g) {
		int iXOffset = 0;
		int iYOffset = 0;

		// if mouse being pressed - move everything down and right

		if (SkinManager.m_iconLampeBack == null || SkinManager.m_iconLampeRinging == null || SkinManager.m_iconLampeOwn == null || SkinManager.m_iconLampeNoService == null || SkinManager.m_iconLampeBusy == null || SkinManager.m_iconLampeIdle == null)
			return; // something went wrong, resources could not be loaded correcly

		// While pressed, everything is drawn 1 pixel right and 2 pixels down to give a pushed-in
		// look.
		if (m_bMouseIsDown) {
			iXOffset = 1;
			iYOffset = 2;
		}

		SkinManager.m_iconLampeBack.paintIcon(this, g, 0 + iXOffset, 0 + iYOffset);

		int iLampXOffset = iXOffset + skinManager.skinDetails.getPntLampIconOffset().x;
		int iLampYOffset = iYOffset + skinManager.skinDetails.getPntLampIconOffset().y;

		// The ringing, busy and no-service icons are the same whether or not the lamp is the
		// owner's. Only the idle state uses a separate icon for the owner's own extension. An
		// unknown state draws no lamp icon.
		switch (busyLampState) {
			case Besetztlampe.BUSY_LAMP_STATE_RINGING :
				if (busyLampOwner) { // own extension is being called
					SkinManager.m_iconLampeRinging.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				} else { // someone else's extension
					SkinManager.m_iconLampeRinging.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				}
				break;
			case Besetztlampe.BUSY_LAMP_STATE_IDLE :
				if (busyLampOwner) {
					SkinManager.m_iconLampeOwn.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				} else {
					SkinManager.m_iconLampeIdle.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				}
				break;
			case Besetztlampe.BUSY_LAMP_STATE_BUSY :
				if (busyLampOwner) {
					SkinManager.m_iconLampeBusy.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				} else {
					SkinManager.m_iconLampeBusy.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				}
				break;
			case Besetztlampe.BUSY_LAMP_STATE_NOSERVICE :
				if (busyLampOwner) {
					SkinManager.m_iconLampeNoService.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				} else {
					SkinManager.m_iconLampeNoService.paintIcon(this, g, 0 + iLampXOffset, 0 + iLampYOffset);
				}
				break;
			default :
				break;
		}

		if (busyLampAbsent) {
			int iAbsentXOffset = iXOffset + skinManager.skinDetails.getPntAbsentIconOffset().x;
			int iAbsentYOffset = iYOffset + skinManager.skinDetails.getPntAbsentIconOffset().y;
			SkinManager.m_iconAbsent.paintIcon(this, g, iAbsentXOffset, iAbsentYOffset);
		}

		int iTextXOffsetName = iXOffset + skinManager.skinDetails.getPntTextOffsetName().x;
		int iTextYOffsetName = iYOffset + skinManager.skinDetails.getPntTextOffsetName().y;
		int iTextXOffsetNumber = iXOffset + skinManager.skinDetails.getPntTextOffsetNumber().x;
		int iTextYOffsetNumber = iYOffset + skinManager.skinDetails.getPntTextOffsetNumber().y;

		int maxlen = skinManager.skinDetails.getiTextMaxLen();
		// The busy and ringing states use bold text and restore the old font afterwards, so later
		// painting is not affected. In small view only one line fits, so text2 (the other party)
		// takes the place of text1 whenever it is not empty.
		if ((busyLampState == Besetztlampe.BUSY_LAMP_STATE_BUSY) || (busyLampState == Besetztlampe.BUSY_LAMP_STATE_RINGING)) {
			Font old = g.getFont();
			Font nf = new Font(old.getFontName(), Font.BOLD, old.getSize());
			g.setFont(nf);

			if (busyLampSizeBig) {
				// draw text of current state
				g.drawString(getShortenedString(g, busyLampText1, maxlen), iTextXOffsetName, iTextYOffsetName);
				g.drawString(getShortenedString(g, busyLampText2, maxlen), iTextXOffsetNumber, iTextYOffsetNumber);
			} else {
				// draw name (number) of connected party (or text)
				if ((busyLampText2 != null) && (busyLampText2.length() > 0))
					g.drawString(getShortenedString(g, busyLampText2, maxlen), iTextXOffsetName, iTextYOffsetName);
				else
					g.drawString(getShortenedString(g, busyLampText1, maxlen), iTextXOffsetName, iTextYOffsetName);
			}
			g.setFont(old);

		} else { // idle states

			g.drawString(getShortenedString(g, busyLampText1, maxlen), iTextXOffsetName, iTextYOffsetName);
			if (busyLampSizeBig)
				g.drawString(getShortenedString(g, busyLampText2, maxlen), iTextXOffsetNumber, iTextYOffsetNumber);
		}

	}

	/**
	 * Creates a whole cut down for the given string till it fits the size mentioned in the parameter iMaxPixels
	 */
	private String getShortenedString(Graphics g, String strShortenThis, int iMaxPixels) {
		if (strShortenThis == null)
			return "";

		// The width is measured with the font that is current on g, so this must be called after
		// the bold font is set.
		FontMetrics fm = g.getFontMetrics();
		if (fm.stringWidth(strShortenThis) <= iMaxPixels)
			return strShortenThis;

		// ok, shorten it!
		int iFittingSize = strShortenThis.length();
		while (iFittingSize >= 0) {
			if ((fm.stringWidth(strShortenThis.substring(0, iFittingSize)) + fm.stringWidth("...")) <= iMaxPixels)
				break;
			else
				iFittingSize--;
		}

		// If not even one character fits with "...", an empty string is drawn instead of a bare
		// ellipsis.
		if (iFittingSize <= 0)
			return ""; // can't shorten this
		else
			return strShortenThis.substring(0, iFittingSize) + "...";
	}

	/**
	 * Overrides the method from the JPanel. This way we are able to paint any
	 * action we want for our component
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// our own stuff
		paintBusyLamp(g);
	}

	/**
	 * Overrides the method from the JComponent class.
	 * This way we are able to set the preferred size for the component
	 */
	public Dimension getPreferredSize() {
		// The panel's size follows the background icon of the current skin. Before that icon is
		// loaded the size is 0x0.
		if (SkinManager.m_iconLampeBack != null)
			return new Dimension(SkinManager.m_iconLampeBack.getIconWidth(), SkinManager.m_iconLampeBack.getIconHeight());
		else
			return new Dimension(0, 0);
	}

	/**
	 * Sets the busy lamp style.
	 */
	public void setBusyLampStyle(int newBusyLampStyle) {
		// The skin is reloaded only when the style actually changes, which avoids reloading
		// graphics on repeated calls.
		if (busyLampStyle == newBusyLampStyle)
			return;
		busyLampStyle = newBusyLampStyle;

		// change in the actual graphics
		skinManager.reloadSkin(busyLampSizeBig, busyLampStyle);

		repaint();
	}

	/**
	 * returns the current busy lamp style
	 */
	public int getBusyLampStyle() {
		return busyLampStyle;
	}

	/**
	 * Sets the busy lamp size to be big or small.
	 */
	public void setBusyLampSizeBig(boolean newBusyLampSizeBig) {
		// The check-box item is kept in sync so the settings menu shows the current size even when
		// the size is changed from outside.
		if (newBusyLampSizeBig == busyLampSizeBig)
			return;
		busyLampSizeBig = newBusyLampSizeBig;

		if (busyLampSizeBig)
			m_jcbmenuitemLargeView.setSelected(true);
		else
			m_jcbmenuitemLargeView.setSelected(false);

		// change in the actual graphics
		skinManager.reloadSkin(busyLampSizeBig, busyLampStyle);

		repaint();
	}

	/**
	 * Returns whether the busy lamp size is big or small
	 */
	public boolean isBusyLampSizeBig() {
		return busyLampSizeBig;
	}

	/**
	 * Sets if own extension is being used (used for the text)
	 */
	public void setBusyLampOwner(boolean newBusyLampOwner) {
		busyLampOwner = newBusyLampOwner;
		// The popup title label shows a fixed text for the owner's own extension and otherwise
		// shows text1. setBusyLampText1 keeps this label in step only when the lamp is not the
		// owner's.
		if (busyLampOwner)
			m_jlabelName.setText(m_resources.getString("OwnExtension"));
		else
			m_jlabelName.setText(getBusyLampText1());
		// The action popup depends on owner, state and absence, so it is rebuilt whenever any of
		// the three changes.
		buildActionPopup();

		repaint();
	}

	/**
	 * Indicates whether own extension is being used
	 */
	public boolean isBusyLampOwner() {
		return busyLampOwner;
	}

	/**
	 * Sets the state of the Busy Lamp
	 * Possilble Values:
	 * BUSY_LAMP_STATE_RINGING,
	 *	BUSY_LAMP_STATE_IDLE,
	 *	BUSY_LAMP_STATE_BUSY
	 */
	public void setBusyLampState(int newBusyLampState) {
		// Any int is accepted here. A value outside the STATE constants paints no lamp icon and is
		// drawn as an idle state.
		busyLampState = newBusyLampState;
		buildActionPopup();

		repaint();
	}

	/**
	 * Returns the current state of the busy lamp
	 */
	public int getBusyLampState() {
		return busyLampState;
	}

	/**
	 * Sets the id of the busylamp - normally the user name and telephone number
	 */
	public void setBusyLampID(String newBusyLampID) {
		if (newBusyLampID == null)
			busyLampID = "";
		else
			busyLampID = newBusyLampID;
	}

	/**
	 * Returns the current Busy Lamp id
	 */
	public String getBusyLampID() {
		return busyLampID;
	}

	/**
	 * Text 1 can be any text you want.
	 * Normally this would be a line name, e.g. "Telephone 102"
	 */
	public void setBusyLampText1(String newBusyLampText1) {
		if (newBusyLampText1 == null)
			busyLampText1 = "";
		else
			busyLampText1 = newBusyLampText1;

		if (!isBusyLampOwner())
			m_jlabelName.setText(busyLampText1);

		repaint();
	}

	/**
	 * Returns the current Busy Lamp Text.
	 * Normally this would be a line name, e.g. "Telephone 102"
	 */
	public String getBusyLampText1() {
		return busyLampText1;
	}

	/**
	 * Text 2 can be any text you want.
	 * Normally this would be the extension number on the line, e.g. "102"
	 */
	public void setBusyLampText2(String newBusyLampText2) {
		if (newBusyLampText2 == null)
			busyLampText2 = "";
		else
			busyLampText2 = newBusyLampText2;

		repaint();
	}

	/**
	 * Returns the current Busy Lamp Text.
	 * Normally this would be the extension number on the line, e.g. "102"
	 */
	public String getBusyLampText2() {
		return busyLampText2;
	}

	/**
	 * Mouse has been pressed - set it as _bMouseIsDown and
	 * if it's a popup trigger, show the settings
	 */
	void this_mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showSettingsPopup(e.getX(), e.getY());
			return;
		}
		// has the user maybe pushed the right mouse button?
		String strEvent = e.paramString();
		// The right button is recognised by parsing paramString, because only a first-button
		// press, or an event with no button information, should show the pushed look.
		if ((strEvent.indexOf(",button=") == -1) || (strEvent.indexOf(",button=1") != -1)) {
			m_bMouseIsDown = true;
			repaint();
		}
	}

	/**
	 * Mouse has been released - set it as _bMouseIsDown and
	 * if it's a popup trigger, show the settings, otherwise show actions
	 */
	void this_mouseReleased(MouseEvent e) {
		// Any release clears the pushed look, even when the press did not set it.
		m_bMouseIsDown = false;

		if (e.isPopupTrigger()) {
			showSettingsPopup(e.getX(), e.getY());
		} else if (!SwingUtilities.isRightMouseButton(e)) { // custom action
			// Every release that is not a popup trigger opens the actions popup, including
			// releases of the middle button; the right button's release is not one, where its
			// press already opened the settings popup.
			showActionsPopup(e.getX(), e.getY());
			repaint();
		}
	}

	/**
	 * Sets whether the user of this busy lamp is absent
	 */
	public void setBusyLampAbsent(boolean newBusyLampAbsent) {
		busyLampAbsent = newBusyLampAbsent;

		// Set tooltip
		if (busyLampAbsent) {
			// When the lamp becomes absent and there is no reason text, the existing tooltip is
			// left unchanged rather than cleared.
			if (busyLampAbsentReason != null && busyLampAbsentReason.length() != 0)
				setToolTipText(busyLampAbsentReason);
		} else
			setToolTipText(null);

		buildActionPopup();

		repaint();
	}

	/**
	 * Indicates whether this is a absent busy lamp (used for the text)
	 */
	public boolean isBusyLampAbsent() {
		return busyLampAbsent;
	}

	/**
	 * absent reason
	 */
	public void setBusyLampAbsentReason(String newBusyLampAbsentReason) {
		if (newBusyLampAbsentReason == null)
			busyLampAbsentReason = "";
		else
			busyLampAbsentReason = newBusyLampAbsentReason;

		// Change tooltip
		if (busyLampAbsent) {
			// The reason has already been turned into "" when it was null, so the null check here
			// never applies.
			if (busyLampAbsentReason != null && busyLampAbsentReason.length() != 0)
				setToolTipText(busyLampAbsentReason);
		} else
			setToolTipText(null);
	}

	/**
	 * absent reason
	 */
	public String getBusyLampAbsentReason() {
		return busyLampAbsentReason;
	}

	/**
	 * Remove an ActionListener from the list of listeners which are notified
	 * whenever an action is performed on this busy lamp.
	 *
	 * @param	l the ActionListener to be removed
	 * @see		#addActionListener
	 */
	public synchronized void removeActionListener(ActionListener l) {
		// The listener lists use copy-on-write, so fireActionPerformed can walk a snapshot without
		// locking while listeners are added or removed.
		if ( (actionListeners != null) && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Add an ActionListener to the list of listeners which are notified whenever
	 * an action is performed on this busy lamp.
	 *
	 * When an action is chosen, this class generates an {@link ActionEvent}. It
	 * is passed to the  {@link ActionListener} interface's actionPerformed method.
	 *
	 * @param	l an ActionListener
	 * @see		ActionEvent
	 */
	public synchronized void addActionListener(ActionListener l) {
		// A listener that is already registered is not added a second time.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.
	 */
	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// The local reference fixes the list for this round. A listener that registers during
			// the loop is first called on the next event.
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	// **********************
	// ** POPUP LISTENER ****
	// **********************
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// nothing about that
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		repaint();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		// nothing about that
	}

	/**
	 * Hides the popup menus
	 */
	public void lostFocus() {
		m_jpopupSettings.setVisible(false);
		m_jpopupAction.setVisible(false);
	}

	// **********************
	// ** SETTINGS STUFF ****
	// **********************

	private void showSettingsPopup(int iX, int iY) {
		m_jpopupSettings.show(this, iX, iY);
	}

	private void showActionsPopup(int iX, int iY) {
		m_jpopupAction.show(this, iX, iY);
	}

	private void buildActionPopup() {
		// The popup is rebuilt from scratch, and the shared label and menu items are added again
		// in an order that depends on the current state.
		m_jpopupAction.removeAll();
		m_jpopupAction.add(m_jlabelName);
		m_jpopupAction.addSeparator();

		// The owner gets call-handling and in/out-of-office commands. Other users get begin call,
		// pickup and send message.
		if (busyLampOwner) {
			// state
			if (busyLampState == Besetztlampe.BUSY_LAMP_STATE_RINGING) {
				m_jpopupAction.add(m_jmenuitemAnswerPhone);
				m_jpopupAction.add(m_jmenuitemRejectCall);
				m_jpopupAction.add(m_jmenuRedirectTo);
				m_jpopupAction.addSeparator();
				if (busyLampAbsent)
					m_jpopupAction.add(m_jmenuitemIAmBackInOffice);
				else
					m_jpopupAction.add(m_jmenuitemIAmOutOfOffice);
			} else {
				if (busyLampAbsent)
					m_jpopupAction.add(m_jmenuitemIAmBackInOffice);
				else
					m_jpopupAction.add(m_jmenuitemIAmOutOfOffice);

				if (busyLampState == Besetztlampe.BUSY_LAMP_STATE_BUSY)
				{
					m_jpopupAction.addSeparator();
					m_jpopupAction.add(m_jmenuitemHangupCall);
				}
			}
		} else { // not owner
			// Pickup stays visible but is disabled unless the line is ringing. It is shown at all
			// only while pickup is allowed; changing that flag takes effect at the next rebuild.
			if (busyLampState != Besetztlampe.BUSY_LAMP_STATE_RINGING)
				m_jmenuitemPickupCall.setEnabled(false);
			else
				m_jmenuitemPickupCall.setEnabled(true);
			m_jpopupAction.add(m_jmenuitemBeginCall);
			if (isBusyLampIsAllowedToPickup())
				m_jpopupAction.add(m_jmenuitemPickupCall);
			m_jpopupAction.add(m_jmenuitemSendMessage);

		}
	}

	public void addRedirectTarget(String strTargetName, String strTargetNumber) {
		String strShowThis;

		// If one part is null only the other is shown. If both are null the item text is null.
		if (strTargetName == null)
			strShowThis = strTargetNumber;
		else if (strTargetNumber == null)
			strShowThis = strTargetName;
		else
			strShowThis = strTargetName + " [" + strTargetNumber + "]";

		// Each target keeps its number so that actionPerformed can add it after "$" in the
		// redirect command.
		RedirectTarget rt = new RedirectTarget(strShowThis, SkinManager.m_iconOwnCmdRedirectTo);
		rt.m_strTargetName = strTargetName;
		rt.m_strTargetNumber = strTargetNumber;
		rt.addActionListener(this);
		m_jmenuRedirectTo.add(rt);
	}

	public void removeAllRedirectTargets() {
		m_jmenuRedirectTo.removeAll();
	}

	/**
	 * Identifies the chosen menu item and fires the matching event
	 */
	public void actionPerformed(ActionEvent e) {
		boolean bSourceIdentified = false;
		int iID = Besetztlampe.BUSY_LAMP_ACTION_UNKNOWN;
		// The source's toString is only a placeholder. Every branch that fires an event replaces
		// it.
		String strCommand = e.getSource().toString();
		ExtendedBusyLampState ebls = null;

		// test each menu item for itself; anything not identified
		// is taken as a redirect target
		if (e.getSource() == m_jlabelName) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_LABEL;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemAnswerPhone) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_ANSWER_PHONE;

			// there can be many calls on the line - obviously it can only answer
			// the priority one
			ebls = findPriorityExtendedState();
			if (ebls == null)
				return; // no call on the line

			strCommand = this.getBusyLampID() + "#" + ebls.getStrCallId();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemRejectCall) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_REJECT_CALL;

			// there can be many calls on the line - obviously it can only
			// reject the priority one
			ebls = findPriorityExtendedState();
			if (ebls == null)
				return; // no call on the line

			strCommand = this.getBusyLampID() + "#" + ebls.getStrCallId();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemIAmOutOfOffice) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_I_AM_OUT_OF_OFFICE;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemIAmBackInOffice) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_I_AM_BACK_IN_OFFICE;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemBeginCall) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_BEGIN_CALL;
			strCommand = this.getBusyLampTelNumber();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemPickupCall) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_PICKUP_CALL;

			// there can be many calls on the line - obviously it can only answer
			// the priority one
			ebls = findPriorityExtendedState();
			if (ebls == null)
				return; // no call on the line

			strCommand = this.getBusyLampID() + "#" + ebls.getStrCallId();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemSendMessage) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_SEND_MESSAGE;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jcbmenuitemLargeView) {
			// will be set automatically to the right state
			if(m_jcbmenuitemLargeView.getState())
				iID = Besetztlampe.BUSY_LAMP_ACTION_SETTINGS_LARGE;
			else
				iID = Besetztlampe.BUSY_LAMP_ACTION_SETTINGS_SMALL;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemChooseStyle) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_CHOOSE_STYLE;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemServerSetting) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_SERVER_SETTINGS;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemAbout) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_ABOUT;
			strCommand = this.getBusyLampID();
			bSourceIdentified = true;
		}

		if (e.getSource() == m_jmenuitemHangupCall) {
			iID = Besetztlampe.BUSY_LAMP_ACTION_HANGUP_CALL;

			// there can be many calls on the line - obviously it can only
			// hang up the priority one
			ebls = findPriorityExtendedState();
			if (ebls == null)
				return; // no call on the line

			strCommand = this.getBusyLampID() + "#" + ebls.getStrCallId();
			bSourceIdentified = true;
		}

		if (!bSourceIdentified) // maybe it's the stuff somewhere in menuRedirectTo?
		{
			// there can be many calls on the line - obviously it can only
			// forward the priority one
			ebls = findPriorityExtendedState();
			if (ebls == null)
				return; // no call on the line

			// The command has the form id#callId$targetNumber. For example, lamp "L1", call "42"
			// and target "200" give "L1#42$200".
			strCommand = this.getBusyLampID() + "#" + ebls.getStrCallId() + "$" + ((RedirectTarget) e.getSource()).m_strTargetNumber;
			iID = Besetztlampe.BUSY_LAMP_ACTION_REDIRECT_TO;
		}

		ActionEvent aeIWillFireThis = new ActionEvent(this, iID, strCommand);
		fireActionPerformed(aeIWillFireThis);
	}

	/**
	 * Sets if ts allowed to do a pickup by a line
	 */
	public void setBusyLampIsAllowedToPickup(boolean newBusyLampIsAllowedToPickup) {
		busyLampIsAllowedToPickup = newBusyLampIsAllowedToPickup;
	}

	/**
	 * Gets if ts allowed to do a pickup by a line
	 */
	public boolean isBusyLampIsAllowedToPickup() {
		return busyLampIsAllowedToPickup;
	}

	/**
	 * Sets the telephone number 
	 */
	public void setBusyLampTelNumber(String newBusyLampTelNumber) {
		if (newBusyLampTelNumber == null)
			busyLampTelNumber = "";
		else
			busyLampTelNumber = newBusyLampTelNumber;
	}

	/**
	 * Gets the telephone number 
	 */
	public String getBusyLampTelNumber() {
		return busyLampTelNumber;
	}

	//	 **********************
	//	** EXTENDED STATES ****
	//	**********************

	private synchronized int findExtendedState(String strCallId) {
		int i;
		boolean bFound = false;
		for (i = 0; i != listExtendedStates.size(); i++) {
			if (((ExtendedBusyLampState) listExtendedStates.get(i)).getStateId().equals(strCallId)) {
				bFound = true;
				break;
			}
		}

		if (bFound)
			return i;
		else
			return -1;
	}

	public synchronized void addExtendedState(String strCallId, int iState, String strName, String strNumber) {
		ExtendedBusyLampState ebls = new ExtendedBusyLampState();
		ebls.setStateId(strCallId);
		ebls.setState(iState);
		ebls.setName(strName);
		ebls.setNumber(strNumber);
		// New calls go to the front, so among calls with equal state the newest one wins the
		// priority search.
		listExtendedStates.addFirst(ebls);

		updateByExtendedStates();
	}

	/**
	 * An entry made this way has state 0, which matches no priority state, so it does not affect
	 * the lamp until its state is changed.
	 */
	public synchronized void addExtendedState(String strCallId) {
		ExtendedBusyLampState ebls = new ExtendedBusyLampState();
		ebls.setStateId(strCallId);
		ebls.setState(0);
		ebls.setName("");
		ebls.setNumber("");
		// Adding the same call id twice leaves duplicates. removeExtendedState loops until none
		// are left, while the change methods update only the first one.
		listExtendedStates.addFirst(ebls);

		updateByExtendedStates();
	}

	public synchronized void removeExtendedState(String strCallId) {
		int iIndex = findExtendedState(strCallId);
		while (iIndex != -1) {
			listExtendedStates.remove(iIndex);
			iIndex = findExtendedState(strCallId);
		}

		updateByExtendedStates();
	}

	public synchronized void changeExtendedStateState(String strCallId, int iState) {
		int iIndex = findExtendedState(strCallId);
		if (iIndex != -1)
			((ExtendedBusyLampState) listExtendedStates.get(iIndex)).setState(iState);

		updateByExtendedStates();
	}

	public synchronized void changeExtendedStateNameNumber(String strCallId, String strName, String strNumber) {
		int iIndex = findExtendedState(strCallId);
		if (iIndex != -1) {
			((ExtendedBusyLampState) listExtendedStates.get(iIndex)).setName(strName);
			((ExtendedBusyLampState) listExtendedStates.get(iIndex)).setNumber(strNumber);
		}

		updateByExtendedStates();
	}

	/**
	 * This skips updateByExtendedStates and goes straight to idle with no party text, which gives
	 * the same result as an empty list.
	 */
	public synchronized void emptyExtendedStates() {
		listExtendedStates.clear();

		setBusyLampState(Besetztlampe.BUSY_LAMP_STATE_IDLE);
		setBusyLampText2("");
	}

	/**
	 * Scans by priority: ringing, then busy, then no service. Within one state the entry nearest
	 * the front wins, which is the one added last.
	 */
	protected synchronized ExtendedBusyLampState findPriorityExtendedState() {
		int i;

		// ringing call is highest priority
		for (i = 0; i != listExtendedStates.size(); i++) {
			if (((ExtendedBusyLampState) listExtendedStates.get(i)).getState() == Besetztlampe.BUSY_LAMP_STATE_RINGING)
				return (ExtendedBusyLampState) listExtendedStates.get(i);
		}

		// busy call is 2nd highest priority
		for (i = 0; i != listExtendedStates.size(); i++) {
			if (((ExtendedBusyLampState) listExtendedStates.get(i)).getState() == Besetztlampe.BUSY_LAMP_STATE_BUSY)
				return (ExtendedBusyLampState) listExtendedStates.get(i);
		}

		// no service is 3rd highest priority
		for (i = 0; i != listExtendedStates.size(); i++) {
			if (((ExtendedBusyLampState) listExtendedStates.get(i)).getState() == Besetztlampe.BUSY_LAMP_STATE_NOSERVICE)
				return (ExtendedBusyLampState) listExtendedStates.get(i);
		}

		// no state with a priority found
		return null;
	}

	/**
	 * The lamp's state and text2 always reflect the priority call, or idle with empty text when no
	 * call has a priority state. Each change to the list must call this method.
	 */
	protected synchronized void updateByExtendedStates() {
		ExtendedBusyLampState ebls = findPriorityExtendedState();

		if (ebls != null) {
			setBusyLampState(ebls.getState());
			setBusyLampText2(ebls.getText2());
		} else {
			setBusyLampState(Besetztlampe.BUSY_LAMP_STATE_IDLE);
			setBusyLampText2("");
		}
	}

	//	 **********************
	//	** LINE/USER NAME ****
	//	**********************

	/**
	 * Sets new line name
	 */
	public void setBusyLampLineName(String newBusyLampLineName) {
		if (newBusyLampLineName == null)
			busyLampLineName = "";
		else
			busyLampLineName = newBusyLampLineName;
	}

	/**
	 * Returns current line name
	 */
	public String getBusyLampLineName() {
		return busyLampLineName;
	}

	/**
	 * Sets new user name
	 */
	public void setBusyLampUserName(String newBusyLampUserName) {
		if (newBusyLampUserName == null)
			busyLampUserName = "";
		else
			busyLampUserName = newBusyLampUserName;
	}

	/**
	 * Returns current user name
	 */
	public String getBusyLampUserName() {
		return busyLampUserName;
	}

}
