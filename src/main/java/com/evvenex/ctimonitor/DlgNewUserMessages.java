/*
 * Queues incoming user messages and shows the oldest one in a label, with buttons to answer it or
 * to delete it and move to the next. addMessage skips duplicate ids, appends to the list, redraws
 * the first entry, and centres and shows the dialog if it is not already showing. The delete
 * button asks the communicator to delete the message, drops it from the list and redraws, and the
 * dialog hides itself once the list is empty. bIsShowing mirrors visibility, so a new message does
 * not re-show or re-centre an open dialog.
 */
package com.evvenex.ctimonitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DlgNewUserMessages extends JDialog implements ActionListener
{
  // messages list
  LinkedList listUserMessages = new LinkedList();

  //------------------------------------------------------------
  //all visible objects
  JPanel panelMain = new JPanel();
  JLabel labelMessage = new JLabel();
  JButton buttonAnswer = new JButton();
  JButton buttonDeleteAndNext = new JButton();
  JPanel panelButtons = new JPanel();
  JTextArea jtaMessage = new JTextArea();

  //------------------------------------------------------------
  // Misc stuff..
  boolean bIsShowing = false;
  /**
   * Receives the answer and delete requests for the message at the head of the list.
   */
  EstosTAPIsrvClientGUIContent communicator;

  ResourceBundle m_resources;
  Locale m_locale;

  public DlgNewUserMessages(Frame frame, String title, boolean modal, EstosTAPIsrvClientGUIContent communicator, ResourceBundle rb, Locale l)
  {
    super(frame, title, modal);
		m_locale = l;
		m_resources = rb;

    // Closing through the window frame hides the dialog without touching the list. This resets
    // bIsShowing, so the next addMessage shows the dialog again with the remaining messages.
    addWindowListener(new WindowAdapter() 
			{
      public void windowClosing(WindowEvent e) 
			{
        bIsShowing = false;
      }
    });
    this.communicator = communicator;

    //------------------------------------------------------------------------
    // Init
    try 
    {
      jbInit();
      pack();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception 
  {
    buttonAnswer.setText(m_resources.getString("DlgNewUserMessageAnswerButton"));
    buttonAnswer.addActionListener(this);
    buttonDeleteAndNext.addActionListener(this);

    panelMain.setLayout(new BorderLayout());
    panelButtons.setLayout(new GridLayout(1,2));
    panelButtons.add(buttonAnswer);
    panelButtons.add(buttonDeleteAndNext);

		panelMain.add(labelMessage,BorderLayout.CENTER);
    panelMain.add(panelButtons,  BorderLayout.SOUTH);
    getContentPane().add(panelMain);
  }

  //------------------------------------------------------------------------
  // Add a new Message. Not synchronized on the dialog: AWT locks the dialog itself while it holds
  // the tree lock, and this runs on the server's message thread, which takes the tree lock here.
  public void addMessage(String strMessageId, String strDateSent, String strNameFrom, String strPhoneFrom, String strUserMessage)
  {

    // If at the moment there is something beeing viewed, then just put it into the list.
    // But be shure that the message id is not yet present.

    if(this.findInList(strMessageId) != -1)
      return;
   
    //make a struct.
    UserMessage um = new UserMessage();
    um.strMessageId = strMessageId;
    um.strDateSent = strDateSent;
    um.strNameFrom = strNameFrom;
    um.strPhoneFrom = strPhoneFrom;
    um.strUserMessage= strUserMessage;

    //put it into the list.
    listUserMessages.addLast(um);
    //and display.
    showFirstMessage();

    // Centring uses the size that pack gave in showFirstMessage, so the dialog is placed for the
    // current message text.
    if(bIsShowing == false)
    {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(
				(screenSize.width/2)-( getSize().width/2 ),
				(screenSize.height/2)-( getSize().height/2 ) );

      this.show();
      this.setVisible(true);
      bIsShowing = true;
    }
  }
  //------------------------------------------------------------------------
  private void showFirstMessage()
  {
    // The text is rebuilt from the start string on each call. With name Ann, phone 123, a date and
    // the body Hi, it becomes the start text, the from label, "Ann [123]<BR>", the sent-on label,
    // the date and "<BR><BR>Hi".
    StringBuffer strbufMessage = new StringBuffer(m_resources.getString("DlgNewUserMessageNewMessageTextStart"));

    // An empty list hides the dialog and clears bIsShowing; this is how deleting the last message
    // closes it.
    if(listUserMessages.size() == 0)
    {
      setVisible(false);
      bIsShowing = false;
      return;
    }

    // Set the title of the dialog.
    if(listUserMessages.size() == 1)
    {
    	setTitle(m_resources.getString("DlgNewUserMessageOneNewMessage"));
      buttonDeleteAndNext.setText(m_resources.getString("DlgNewUserMessageOneNewMessageDelete"));
    }
    else
    {
      // With three queued messages, the title is part 1 followed by "3" and then part 2.
      setTitle(
				m_resources.getString("DlgNewUserMessageNewMessagesPart1")+
				listUserMessages.size()+
				m_resources.getString("DlgNewUserMessageNewMessagesPart2"));
      buttonDeleteAndNext.setText(m_resources.getString("DlgNewUserMessageNewMessagesDelete"));
    }

    // get the first from the list.

    if( ((UserMessage)listUserMessages.get(0)).strNameFrom!= null &&
        ((UserMessage)listUserMessages.get(0)).strPhoneFrom != null)
    {
      // The from label is added only when both name and phone are present; a name or phone on its
      // own is appended without it.
      strbufMessage.append(m_resources.getString("DlgNewUserMessageFrom"));
    }
    if( ((UserMessage)listUserMessages.get(0)).strNameFrom != null)
    {
      strbufMessage.append( ((UserMessage)listUserMessages.get(0)).strNameFrom );
    }
    if(((UserMessage)listUserMessages.get(0)).strPhoneFrom != null)
    {
      strbufMessage.append(" [");
      strbufMessage.append(((UserMessage)listUserMessages.get(0)).strPhoneFrom );
      strbufMessage.append("]");
    }

    strbufMessage.append("<BR>");

    if(((UserMessage)listUserMessages.get(0)).strDateSent != null)
    {
      strbufMessage.append( m_resources.getString("DlgNewUserMessageSentOn") );
      strbufMessage.append( ((UserMessage)listUserMessages.get(0)).strDateSent );
      strbufMessage.append("<BR>");
    }

    strbufMessage.append("<BR>");
    strbufMessage.append( ((UserMessage)listUserMessages.get(0)).strUserMessage );

    labelMessage.setText( strbufMessage.toString() );


    // Repacks so the dialog resizes to fit the new text and title.
    pack();

  }

  //------------------------------------------------------------------------
  // Callback for pushbuttons.
  public void actionPerformed(ActionEvent e) 
  {
    // Answering leaves the message in the list and passes the sender's phone value of the first
    // entry.
    if(e.getSource() == buttonAnswer)
    {
      // Send a message to this user.
      this.communicator.doSendMessage(((UserMessage)listUserMessages.get(0)).strPhoneFrom);

    }

    // The communicator is told first; then the local head is removed, and the next message is
    // shown or the dialog is hidden.
    if(e.getSource() == buttonDeleteAndNext)
    {
      // delete the message.
      this.communicator.deleteUserMessage(((UserMessage)listUserMessages.get(0)).strMessageId);
      // remove the message from the list.
      listUserMessages.remove(0);
      showFirstMessage();
    }
  }

	//------------------------------------------------------------------------
  int findInList(String strMessageId)
  {
    // Linear search by id that ignores case, so "ab1" and "AB1" count as the same message. Returns
    // the index, or -1 if the id is not found.
    for(int i=0; i != listUserMessages.size();i++)
    {
      if(strMessageId.equalsIgnoreCase(((UserMessage)listUserMessages.get(i)).strMessageId) == true)
        return i;
    }


    return -1;
  }
  public static void main(String[] args)
  {
    // Shows one sample message with the German resource bundle and no owner, communicator or
    // locale. addMessage already shows the dialog before it is made modal and shown again.
    DlgNewUserMessages num = new DlgNewUserMessages(null, "Dialogtitel", false, null, new EstosTAPISrvClientResBundle_de(), null);
    num.addMessage("1234", "sent", "from","phonefrom", "text blöah");
    num.setModal(true);
    num.show();
	}

}
