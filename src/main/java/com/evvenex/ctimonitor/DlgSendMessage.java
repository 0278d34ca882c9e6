/*
 * Shows a dialog where the user edits a recipient number and a message, both prefilled from the
 * constructor arguments. The constructor stores its inputs, then jbInit builds the layout from
 * them and the resource bundle. Pressing OK copies both fields back and sets bEndedWithOk, while
 * Cancel keeps the passed-in values. Either button disposes the dialog, after which a caller reads
 * the results through getMessage and strGetNumber.
 */
package com.evvenex.ctimonitor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DlgSendMessage extends JDialog implements ActionListener
{
    JPanel              jpanelMain = new JPanel();
    JTextArea           jtaMessage = new JTextArea(5,10);
    JLabel              jlToNumber = new JLabel();
    JTextField          jtfToNumber = new JTextField();
    JButton             jbOk = new JButton();
    JButton             jbCancel = new JButton();
    String              strToNumber;
    String              strMessage;
    /**
     * Stays false unless OK was pressed, which tells the caller whether the two getters return
     * edited text or the constructor's values.
     */
    boolean             bEndedWithOk = false;
    ResourceBundle      m_resources;
    Locale              m_locale;

    public DlgSendMessage(Frame parent, String strTitle, boolean bModal, String strToNumber, String strMessage, ResourceBundle rb, Locale l)
    {
        super(parent, strTitle, bModal);
        m_locale = l;
        m_resources = rb;
        this.strToNumber = strToNumber;
        this.strMessage = strMessage;
        // The inputs must be stored before this call because jbInit reads them; an exception there
        // is only printed, which can leave a half-built dialog.
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        this.getContentPane().setLayout( new BorderLayout());
        GridBagLayout   gridlayMain = new GridBagLayout();
        JScrollPane     scroll = new JScrollPane(jtaMessage, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        jpanelMain.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        jlToNumber.setText(m_resources.getString("DlgSendMessageMessageTo"));
        jtfToNumber.setText(strToNumber);
        jbOk.addActionListener(this);
        jbOk.setText(m_resources.getString("DlgSendMessageMessageSendAndClose"));
        jbCancel.addActionListener(this);
        jbCancel.setText(m_resources.getString("DlgButtonCancel"));
        jtaMessage.setText(strMessage);

        // Layout laden, in das jpanelMain

        GridBagConstraints  gc = new GridBagConstraints();

        // One constraints object is reused; GridBagLayout stores a copy on each setConstraints, so
        // later edits to gc affect only components registered afterwards.
        gc.insets = new Insets(5,5,5,5);
        gc.weighty = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;

        gc.gridwidth = 1;
        gridlayMain.setConstraints(jlToNumber, gc);
        // REMAINDER ends the row, which puts the label and the number field side by side.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gridlayMain.setConstraints(jtfToNumber, gc);

        jpanelMain.add(jlToNumber);
        jpanelMain.add(jtfToNumber);

        // Row weights are 1, 10 and 1, so about ten twelfths of any extra height goes to the
        // message row.
        gc.weighty = 10;
        gridlayMain.setConstraints(scroll, gc);

        jpanelMain.add(scroll);
        gc.weighty = 1;

        JPanel  jpanelButtons = new JPanel();
        jpanelButtons.setLayout(new GridLayout(1, 2));
        jpanelButtons.add(jbCancel);
        jpanelButtons.add(jbOk);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gridlayMain.setConstraints(jpanelButtons, gc);
        jpanelMain.add(jpanelButtons);
        jpanelMain.setLayout(gridlayMain);
        this.getContentPane().add(jpanelMain);

        jtaMessage.grabFocus();

    }

    public void actionPerformed(ActionEvent e)
    {

        if(e.getSource() == jbCancel)
        {
            bEndedWithOk = false;
            dispose();
        }
        if(e.getSource() == jbOk)
        {
            // Both texts are read before dispose; after Cancel the fields keep the values passed
            // to the constructor.
            strMessage = jtaMessage.getText();
            strToNumber = jtfToNumber.getText();
            bEndedWithOk = true;
            dispose();
        }

    }

    // Funktionen für die Hauptklasse

    public String getMessage()
    {
        return strMessage;
    }

    public String strGetNumber()
    {
        return strToNumber;
    }
}
