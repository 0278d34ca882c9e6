/*
 * Edits the server host, the port and the user name presented to the server, where the name is the
 * computer name, the login name or a typed one, chosen by three grouped radio buttons. The
 * constructor labels and enables the first two radios from the availability flags, selects a
 * starting radio and fills the fields. jbInit then lays everything out and registers this object
 * as listener. OK checks the typed name, the host and the port in that order; the first failure
 * shows an error, focuses the field and returns with the dialog still open, and success sets
 * bSuccessfullyCompleted and disposes. Find Server sends one multicast request and waits for a
 * reply.
 */
package com.evvenex.ctimonitor;

import com.evvenex.common.utils.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DlgServerSettings extends JDialog implements ActionListener
{
    public static final boolean         USE_COMBOBOX_FOR_SERVERSELECTION = false;
    JPanel                              jpanelMain = new JPanel();
    JLabel							    jlabelTapiServer = new JLabel();
    JComboBox                           jcbTapiServer = new JComboBox();
    JTextField                          jtfTapiServer = new JTextField();
    JLabel							    jlabelTapiPort = new JLabel();
    JTextField                          jtfTapiPort = new JTextField();
    JPanel                              jpanelUserInfo = new JPanel();
    ButtonGroup                         bgUserOptions = new ButtonGroup();
    JRadioButton                        jrbUseHostName = new JRadioButton();
    JRadioButton                        jrbUseLoginName = new JRadioButton();
    JRadioButton                        jrbUseIndividualName = new JRadioButton();
    JTextField                          jtfIndividualUser = new JTextField();
    JPanel                              jpanelButtons = new JPanel();
    JButton                             jbFindServer = new JButton();
    JButton                             jbCancel = new JButton();
    JButton                             jbOk = new JButton();

    String                              strLoginName = null;
    String                              strTAPIServerHost;
    int                                 iTAPIServerPort;
    /**
     * Assigned only in actionPerformed on OK, to the host name, login name or typed name that
     * matches the selected radio; null until then.
     */
    String								strTAPIServerUsername;
	/**
	 * Starts as the caller's name; OK replaces it with the login name or the typed name, and
	 * leaves it as given when the computer-name radio is chosen.
	 */
	String								strUsername;
    boolean                             bUseComputerName;
    boolean                             bUseLoginName;
    String                              strOwnHostName;
    /**
     * True only after OK passed every check; Cancel, any other way of closing, or a failed check
     * leave it false.
     */
    boolean                             bSuccessfullyCompleted = false;
    ResourceBundle                      m_resources;

    public DlgServerSettings(Frame parent, String title, boolean modal, String strTAPIServerHost, int iTAPIServerPort, String strUsername,
                             boolean bLoginNameAvailable, boolean bUseComputerName, boolean bUseLoginName,
                             String strLoginName, boolean bIsOwnHostAvailable, String strOwnHostName, ResourceBundle rb, Locale l)
    {
        super(parent, title, modal);
        m_resources = rb;
        this.strTAPIServerHost = strTAPIServerHost;
        this.iTAPIServerPort = iTAPIServerPort;
        this.strUsername= strUsername;
        this.strLoginName = strLoginName;
        this.bUseComputerName = bUseComputerName;
        this.bUseLoginName = bUseLoginName;
        this.strOwnHostName = strOwnHostName;

        // Texte und enable/disable von jrbUseHostName / jrbUseLoginName setzen.
        if(bLoginNameAvailable)
            jrbUseLoginName.setText(m_resources.getString("DlgServerSettingsUseLoginNameRadioPre") + strLoginName + ")");
        else
        {
            // A disabled radio still shows the prefix, with the word unknown in place of a name.
            jrbUseLoginName.setEnabled(false);
            jrbUseLoginName.setText(m_resources.getString("DlgServerSettingsUseLoginNameRadioPre") + "unknown)");
        }
        if(bIsOwnHostAvailable)
            jrbUseHostName.setText(m_resources.getString("DlgServerSettingsUseComputerNameRadioPre") + strOwnHostName + ")");
        else
        {
            jrbUseHostName.setEnabled(false);
            jrbUseHostName.setText(m_resources.getString("DlgServerSettingsUseComputerNameRadioPre") + "unknown)");
        }

        // Radiobutton selektieren
        if(bIsOwnHostAvailable && bUseComputerName)
            jrbUseHostName.setSelected(true);
        else
        {
            // With no host-name choice, the login-name radio is picked only when the stored name
            // matches the login name exactly; otherwise the name goes into the free-text field and
            // the individual-name radio is selected.
            if(strUsername != null && strUsername.equals(strLoginName))
            {
                jrbUseLoginName.setSelected(true);
            }
            else
            {
                // Example: a stored name "u1" with login name "u2" selects the individual radio
                // and shows "u1"; a null name leaves the field empty, since setText(null) clears
                // the text.
                jtfIndividualUser.setText(strUsername);
                jrbUseIndividualName.setSelected(true);
            }
        }

        // TAPI-Server
        if(strTAPIServerHost != null && strTAPIServerHost.length() > 0)
            jtfTapiServer.setText(strTAPIServerHost);

        // TAPI-Port
        jtfTapiPort.setDocument(new IntegerDocument());
        // The port text is set after the document is replaced, since a new document starts empty
        // and would drop earlier text; a null or empty host above leaves the server field blank,
        // which OK then rejects.
        jtfTapiPort.setText("" + iTAPIServerPort);

        try
        {
            // jbInit runs after the radios are set up; it adds texts, layout and listeners but
            // does not change the selection.
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    void jbInit() throws Exception
    {

        this.getContentPane().setLayout( new BorderLayout());

        // Beschriftungen
        jlabelTapiServer.setText(m_resources.getString("DlgServerSettingsServerLabel"));
        jlabelTapiPort.setText(m_resources.getString("DlgServerSettingsPortLabel"));
        jrbUseIndividualName.setText(m_resources.getString("DlgServerSettingsIndividualUserRadio"));
        jbFindServer.setText(m_resources.getString("DlgServerSettingsFindServerButton"));
        jbCancel.setText(m_resources.getString("DlgButtonCancel"));
        jbOk.setText(m_resources.getString("DlgButtonOk"));

        // Layout laden, in das jpanelMain
        GridBagLayout gridlayMain = new GridBagLayout();
        jpanelMain.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        GridBagConstraints gcConstraintsServerLabels = new GridBagConstraints();
        // Labels use RELATIVE and fields use REMAINDER, so each label and its field share one row;
        // only the fields have weightx, so they take all extra width.
        gcConstraintsServerLabels.fill = GridBagConstraints.HORIZONTAL;
        gcConstraintsServerLabels.gridwidth = GridBagConstraints.RELATIVE;
        // Five pixels on the right keep each label apart from its field.
        gcConstraintsServerLabels.insets = new Insets(0,0,0,5);
        gcConstraintsServerLabels.weighty = 1.0;
        GridBagConstraints gcConstraintsServerFields = new GridBagConstraints();
        gcConstraintsServerFields.fill = GridBagConstraints.HORIZONTAL;
        gcConstraintsServerFields.gridwidth = GridBagConstraints.REMAINDER;
        gcConstraintsServerFields.weightx = 2.0;
        gcConstraintsServerFields.weighty = 1.0;

        // Each constraints object serves two rows; setConstraints keeps a copy per component.
        gridlayMain.setConstraints(jlabelTapiServer, gcConstraintsServerLabels);
        gridlayMain.setConstraints(jtfTapiServer, gcConstraintsServerFields);
        gridlayMain.setConstraints(jlabelTapiPort, gcConstraintsServerLabels);
        gridlayMain.setConstraints(jtfTapiPort, gcConstraintsServerFields);
        jpanelMain.add(jlabelTapiServer);
        jpanelMain.add(jtfTapiServer);
        jpanelMain.add(jlabelTapiPort);
        jpanelMain.add(jtfTapiPort);

        GridBagLayout                gridlayUserInfo = new GridBagLayout();
        GridBagConstraints            gbcUserInfo = new GridBagConstraints();
        gbcUserInfo.fill = GridBagConstraints.HORIZONTAL;
        gbcUserInfo.gridwidth = GridBagConstraints.REMAINDER;
        gbcUserInfo.insets = new Insets(0,5,0,5);
        gbcUserInfo.weighty = 1.0;
        // The host and login radios each take a full row; the individual radio then takes RELATIVE
        // and the text field REMAINDER, placing them on one row, and the weightx set just before
        // the field gives it the extra width.
        gridlayUserInfo.setConstraints(jrbUseHostName, gbcUserInfo);
        gridlayUserInfo.setConstraints(jrbUseLoginName, gbcUserInfo);
        gbcUserInfo.gridwidth = GridBagConstraints.RELATIVE;
        gridlayUserInfo.setConstraints(jrbUseIndividualName, gbcUserInfo);
        gbcUserInfo.weightx = 1.0;
        gbcUserInfo.gridwidth = GridBagConstraints.REMAINDER;
        gridlayUserInfo.setConstraints(jtfIndividualUser, gbcUserInfo);
        // The group keeps at most one of the three radios selected, which the checks in
        // actionPerformed rely on.
        bgUserOptions.add(jrbUseHostName);
        bgUserOptions.add(jrbUseLoginName);
        bgUserOptions.add(jrbUseIndividualName);
        jpanelUserInfo.add(jrbUseHostName);
		jpanelUserInfo.add(Box.createVerticalGlue());
		jpanelUserInfo.add(jrbUseLoginName);
		jpanelUserInfo.add(Box.createVerticalGlue());
		jpanelUserInfo.setBorder(BorderFactory.createTitledBorder(m_resources.getString( "DlgServerSettingsLoginBorder")));
        jpanelUserInfo.add(jrbUseIndividualName);
        jpanelUserInfo.add(jtfIndividualUser);

        jpanelUserInfo.setLayout(gridlayUserInfo);
        GridBagConstraints      gcConstraintsUserInfo = new GridBagConstraints();
        gcConstraintsUserInfo.fill = GridBagConstraints.BOTH;
        gcConstraintsUserInfo.gridwidth=GridBagConstraints.REMAINDER;
        gcConstraintsUserInfo.weighty = 1.0;
        gridlayMain.setConstraints(jpanelUserInfo, gcConstraintsUserInfo);
        jpanelMain.add(jpanelUserInfo);

        jpanelButtons.add(jbFindServer);
        jpanelButtons.add(jbCancel);
        jpanelButtons.add(jbOk);
        // Buttons appear left to right as Find Server, Cancel and OK, each one third of the row.
        jpanelButtons.setLayout(new GridLayout(1, 3));
        GridBagConstraints gcConstraintsButtons = new GridBagConstraints();
        gcConstraintsButtons.fill = GridBagConstraints.HORIZONTAL;
        gcConstraintsButtons.weightx = 1.0;
        gcConstraintsButtons.weighty = 1.0;
        gcConstraintsButtons.gridwidth = GridBagConstraints.REMAINDER;
        // Five pixels above separate the buttons from the name panel.
        gcConstraintsButtons.insets = new Insets(5,0,0,0);
        gridlayMain.setConstraints(jpanelButtons, gcConstraintsButtons);
        jpanelMain.add(jpanelButtons);
        jpanelMain.setLayout(gridlayMain);
        this.getContentPane().add(jpanelMain);

        // Listeners hinzufügen

        jbFindServer.addActionListener(this);
        jbCancel.addActionListener(this);
        jbOk.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == jbOk)
        {
            // Prüfungen
        	
            if(jrbUseHostName.isSelected())
            {
            	// Choosing the computer name sends strOwnHostName but leaves strUsername as it
            	// was.
            	bUseComputerName = true;
            	bUseLoginName = false;
            	strTAPIServerUsername = strOwnHostName;
            }
            if(jrbUseLoginName.isSelected())
            {
            	bUseComputerName = false;
            	bUseLoginName = true;
            	// The login name becomes both the sent name and the stored name.
            	strTAPIServerUsername = strLoginName;
				strUsername = strLoginName;
            }
            
            // Reached for the individual radio, or when no radio is selected; both flags are
            // cleared.
            if(!jrbUseHostName.isSelected() && !jrbUseLoginName.isSelected())
            {
            	bUseComputerName = false;
            	bUseLoginName = false;
            }
            
            if(jrbUseIndividualName.isSelected())
            {
                // Only empty text fails; a name made of spaces is accepted as typed.
                if(jtfIndividualUser.getText().length() == 0)
                {
                    JOptionPane.showMessageDialog(this, m_resources.getString("DlgServerSettingsErrorUserNameMissing"), m_resources.getString("DlgServerSettingsErrorInputTitle"), JOptionPane.ERROR_MESSAGE);
                    jtfIndividualUser.grabFocus();
                    // The flags and names set above stay changed after this return, though
                    // bSuccessfullyCompleted remains false.
                    return;
                }
                else
                {
                	strUsername = jtfIndividualUser.getText();
                	strTAPIServerUsername = strUsername;
                }
            }

            // Runs only once the name check has passed, so with both the name and the host empty,
            // only the name error appears.
            if(jtfTapiServer.getText().length() == 0)
            {
                JOptionPane.showMessageDialog(this, m_resources.getString("DlgServerSettingsErrorServerMissing"), m_resources.getString("DlgServerSettingsErrorInputTitle"), JOptionPane.ERROR_MESSAGE);
                jtfTapiServer.grabFocus();
                return;
            }
            else
                strTAPIServerHost = jtfTapiServer.getText();

            try
            {
                // Empty text throws NumberFormatException and gives the port error; any value that
                // fits an int is accepted as is.
                iTAPIServerPort = Integer.parseInt(jtfTapiPort.getText());
            }
            catch(NumberFormatException nfe)
            {
                JOptionPane.showMessageDialog(this, m_resources.getString("DlgServerSettingsErrorPortMissing"), m_resources.getString("DlgServerSettingsErrorInputTitle"), JOptionPane.ERROR_MESSAGE);
                jtfTapiPort.grabFocus();
                return;
            }

            bSuccessfullyCompleted = true;
            dispose();
        }
        // Cancel touches no stored value, so the fields keep whatever an earlier failed OK left in
        // them.
        if(e.getSource() == jbCancel)
        {
            bSuccessfullyCompleted = false;
            dispose();
        }
        if(e.getSource() == jbFindServer)
        {
            // Erstelle Multicastpacket mit Multicastanfrage

            MulticastSocket socket = null;
            try
            {
                // Sends a findserver request to the multicast group and waits on the event thread
                // up to five seconds for one datagram; the reply is only printed and does not fill
                // any field.
                byte            buf[] = new byte[1000];
                final int     CTISERVERBROADCASTPORT = 7210;	// UDP-Port für die Verbindung zum CTI-Server
                final String  CTISERVERBROADCASTIP = "228.5.6.7";			// Multicast-IP-Adresse
                String          strCommand = "<etapicln><request>findserver</request></etapicln>";

                // The socket binds the same port it sends to and joins the group before sending,
                // so it is listening when replies arrive.
                socket = new MulticastSocket(CTISERVERBROADCASTPORT);
                InetAddress     group = InetAddress.getByName(CTISERVERBROADCASTIP);
                socket.joinGroup(group);

                DatagramPacket  hi = new DatagramPacket(strCommand.getBytes(), strCommand.length(), group, CTISERVERBROADCASTPORT);
                socket.send(hi);

                // Only 999 of the 1000 buffer bytes are offered, so a longer datagram is cut to
                // 999 bytes.
                DatagramPacket  dp = new DatagramPacket(buf, 999);
                // The timeout must be set before receive; after five seconds without a datagram,
                // receive throws SocketTimeoutException, which the catch below reports in an error
                // dialog.
                socket.setSoTimeout(5000);
                socket.receive(dp);
                System.out.println(dp.toString());
                // The group is left only on success; the finally block closes the socket whenever
                // it was created.
                socket.leaveGroup(group);
            }
            catch(Exception ex)
            {
                System.out.println(ex.toString());
                // The exception text itself is shown as the message.
                JOptionPane.showMessageDialog(this, ex.toString(), m_resources.getString("ErrorConnectingTitle"), JOptionPane.ERROR_MESSAGE);
            }
            finally
            {
                if(socket != null)
                    socket.close();
            }
        }
    }

}
