/*
 * Collects an absence entry from the user: a type chosen from three localized names, a free-text
 * reason, and optionally an until date and hour. The constructor loads the translated type names
 * and the initial reason before jbInit builds the GridBag form, so those fields must be set first.
 * The Change button opens a DlgGetDate to replace calDatePicked. OK copies the controls into
 * fields that the caller reads through the getters once the dialog is disposed. Cancel leaves
 * bEndedWithOk false and copies nothing.
 */
package com.evvenex.ctimonitor;

import com.talrevan.utils.StringHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DlgAbsence extends JDialog implements ActionListener
{

	/**
	 * Values returned by getTypeOfAbsence; iTypeOfAbsence stays at its start value 0 until OK sets
	 * it from the combo.
	 */
	static final int ABSENCE_TYPE_NOT_IN_THE_OFFICE = 1;
	static final int ABSENCE_TYPE_MEETING = 2;
	static final int ABSENCE_TYPE_HOLIDAY = 3;

  //------------------------------------------------------------------------
  JPanel jpanelMain = new JPanel();

  JCheckBox jcbIsAbsentUntil = new JCheckBox();
  JComboBox jcbAbsentUntilTime = new JComboBox();
  JTextArea jtaReason = new JTextArea(5,10);
  JLabel jlTypeOfAbsence = new JLabel();
  JComboBox jcbTypeOfAbsence = new JComboBox();
  JLabel jlAbsentUntilDate = new JLabel();
  JButton jbChangeDate = new JButton();
  JButton jbOk = new JButton();
  JButton jbCancel = new JButton();

	String strNotInTheOffice;
	String strMeeting;
	String strHoliday;
	String strReason;

	int iTypeOfAbsence = 0;

	Calendar calDatePicked; // snapshot of the datetime.
  String strTimePicked;
	
  boolean bSpecifiedDateTime = false; // True if the user wants to specify a date/time in the absent-state.

	/**
	 * Package-visible and without a getter; only the OK button sets it to true.
	 */
	boolean bEndedWithOk = false;

	//------------------------------------------------------------------------
	// Public methods.

	public Calendar getDatePicked()
  {
    return calDatePicked;
  }
  /**
   * Turns the chosen hour entry into a time with seconds: "15:00" becomes "15:00:00", and the
   * blank first entry comes back as the empty string. strTimePicked is assigned only when OK is
   * pressed, so call this only after an OK result.
   */
  public String getTimePicked()
  {
    strTimePicked.trim();
    if(strTimePicked != null && strTimePicked.length() > 0)
    {
      return strTimePicked + ":00";
    }
    else
      return strTimePicked;
  }
	public boolean isDateTimeSpecified()
  {
    return bSpecifiedDateTime;
  }
  public int getTypeOfAbsence()
  {
		return iTypeOfAbsence;
	}
  public String getAbsentReasonRaw()
  {
    return strReason;
  }
  public String getAbsentReason()
  {
		return StringHelper.fromCRLFToBR(strReason);
  }

  //------------------------------------------------------------------------

	ResourceBundle m_resources;
	Locale m_locale;

  /**
   * The reason argument pre-fills the text area, and null is stored as an empty string. The
   * resources must be stored before jbInit runs, because jbInit reads its labels from them.
   */
  public DlgAbsence(Frame frame, String title, boolean modal, String strReason, ResourceBundle rb, Locale l)
  {
    super(frame, title, modal);
		m_locale = l;
		m_resources = rb;

		// take translations.
		strNotInTheOffice = m_resources.getString("AbsentReasonNotInOffice");
		strMeeting = m_resources.getString("AbsentReasonMeeting");
		strHoliday = m_resources.getString("AbsentReasonHoliday");

		if(strReason == null)
    {
      this.strReason = "";
    }
    else
      this.strReason = strReason;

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
    //------------------------------------------------------
		getContentPane().setLayout(new BorderLayout());
		GridBagLayout gridlayMain = new GridBagLayout();

    JScrollPane scroll = new JScrollPane(jtaReason, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // [---------------------------] [ GEHE IN DIE MITTAGSPAUSE ]
    // [---------------------------]

    // [---------------------------]
    // [                           ]
    // [                           ]
    // [                           ]
    // [                           ]
    // [                           ]
    // [---------------------------]

    // [---------------------------]
    // [ X Abwesend bis      15:00 ]

    jpanelMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		jlTypeOfAbsence.setText(m_resources.getString("DlgAbsenceReasonLabel"));
    jcbIsAbsentUntil.setText(m_resources.getString("DlgAbsencePresumablyToLabel"));

    // The blank first entry stands for no hour. The two loops then add 24 entries, zero-padded
    // from "00:00" to "09:00" and then from "10:00" to "23:00".
    jcbAbsentUntilTime.addItem("");

    int i=0;
    for(i=0; i != 10; i++)
    {
      jcbAbsentUntilTime.addItem("0" + Integer.toString(i) + ":00");
    }  
    for(i=10; i != 24; i++)
    {
      jcbAbsentUntilTime.addItem(Integer.toString(i) + ":00");
    }  

    jtaReason.setText(strReason);

    jbOk.addActionListener(this);
    jbOk.setText(m_resources.getString("DlgButtonOk"));
    jbCancel.addActionListener(this);
    jbCancel.setText(m_resources.getString("DlgButtonCancel"));

    jcbTypeOfAbsence.addItem(strNotInTheOffice);
    jcbTypeOfAbsence.addItem(strMeeting);
    jcbTypeOfAbsence.addItem(strHoliday);

    // gc is reused and changed between components. GridBagLayout.setConstraints stores a copy, so
    // each component keeps the values gc had when it was registered.
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new Insets(5,5,5,5);
    // meinen groessenveraengerer muss ich irgendwie an das erste panel dranhaengen.
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;

    // 1.column
    gc.gridwidth = 1;
    gridlayMain.setConstraints(jlTypeOfAbsence, gc);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gridlayMain.setConstraints(jcbTypeOfAbsence, gc);

		GridBagConstraints gc1 = new GridBagConstraints();


    // 1. Row.
    jpanelMain.add(jlTypeOfAbsence);
    jpanelMain.add(jcbTypeOfAbsence);

    // 2.Row.
		gc.gridwidth = GridBagConstraints.RELATIVE;
    gridlayMain.setConstraints(jcbIsAbsentUntil,gc1);
    jpanelMain.add(jcbIsAbsentUntil);

		calDatePicked = Calendar.getInstance();
    updateDateLabelWithCal();
    
		gridlayMain.setConstraints(jbChangeDate, gc);
    jpanelMain.add(jlAbsentUntilDate);

    jbChangeDate.setText(m_resources.getString("DlgAbsenceButtonChange"));
    jbChangeDate.addActionListener(this);
 
		// 2. Row
		gridlayMain.setConstraints(jbChangeDate,gc);
    jpanelMain.add(jbChangeDate);
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gridlayMain.setConstraints(jcbAbsentUntilTime, gc);
    jpanelMain.add(jcbAbsentUntilTime);

    // 3.Row

    gc.weighty = 10.0;
    gridlayMain.setConstraints(scroll, gc);
    jpanelMain.add(scroll);
    gc.weighty=1.0;
    
    // 4. Row
    JPanel jpanelButtons = new JPanel();
    jpanelButtons.setLayout(new GridLayout(1,2));
    jpanelButtons.add(jbCancel);
    jpanelButtons.add(jbOk);

		gc.gridwidth = GridBagConstraints.REMAINDER;
    gridlayMain.setConstraints(jpanelButtons, gc);
    jpanelMain.add(jpanelButtons);

    // The layout is installed after the children are added. This works because GridBagLayout looks
    // up constraints per component, and a component that was never registered gets default
    // constraints.
    jpanelMain.setLayout(gridlayMain);

		getContentPane().add(jpanelMain);
  }
  /**
   * Shows calDatePicked as day.month.year with two-digit day and month, so 5 March becomes
   * "05.03." followed by the year. Setting the calendar makes the format use that calendar's time
   * zone.
   */
  private void updateDateLabelWithCal()
  {
    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
    df.setCalendar(calDatePicked);
    jlAbsentUntilDate.setText(df.format(calDatePicked.getTime()));
  }

  public void actionPerformed(ActionEvent e) 
  {
		// date changer.
    if(e.getSource() == jbChangeDate)
    {
      // The modal date picker is owned by this dialog. Its position is computed from the size that
      // pack gave it in its constructor, and only then is it resized to 300 by 300, so the
      // centring uses the packed size.
      DlgGetDate dlg = new DlgGetDate(this, m_resources.getString("DlgGetDateTitle"),true,m_resources, m_locale);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			dlg.setLocation(
			(screenSize.width/2)-( dlg.getSize().width/2 ),
			(screenSize.height/2)-( dlg.getSize().height/2 ) );
			dlg.setSize(300,300);
      // Because the picker is modal, show blocks here, so its OK flag is read only after the
      // picker has been closed.
      dlg.show();
      // updateAfter the new date was choosen.
      if(dlg.bExitedWithOk == true)
      {
        calDatePicked = dlg.getDatePicked();
        updateDateLabelWithCal();

      }
    }

    if(e.getSource() == jbCancel)
    {
			bEndedWithOk = false;
      this.dispose();
    }
    if(e.getSource() == jbOk)
    {
      // The checkbox and the hour are recorded separately. The hour is returned even when the box
      // is unchecked, so callers must check isDateTimeSpecified.
      bSpecifiedDateTime = jcbIsAbsentUntil.isSelected();
      strTimePicked = jcbAbsentUntilTime.getSelectedItem().toString();

			// getSelectedItem returns the same String object that was added to the combo, so a
			// reference comparison identifies the type. For example, choosing the second entry
			// matches strMeeting and gives 2.
			if(jcbTypeOfAbsence.getSelectedItem() == strNotInTheOffice)
				iTypeOfAbsence = ABSENCE_TYPE_NOT_IN_THE_OFFICE;
			if(jcbTypeOfAbsence.getSelectedItem() == strMeeting)
				iTypeOfAbsence = ABSENCE_TYPE_MEETING;
			if(jcbTypeOfAbsence.getSelectedItem() == strHoliday)
				iTypeOfAbsence = ABSENCE_TYPE_HOLIDAY;

			this.strReason = jtaReason.getText();
			
      bEndedWithOk = true;
      this.dispose();				
    }
  }

}
