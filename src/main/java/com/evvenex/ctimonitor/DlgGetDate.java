/*
 * Wraps a JCalendar in a dialog with Cancel and Ok buttons and records which button closed it. One
 * constructor takes a Frame owner and the other a Dialog owner, so the picker can sit on top of
 * another dialog. Both constructors store the locale before jbInit applies it to the calendar.
 * After a modal show returns, the caller checks bExitedWithOk and reads getDatePicked.
 */
package com.evvenex.ctimonitor;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DlgGetDate extends JDialog  implements ActionListener
{
	//------------------------------------------------------------------------
	// some graphical objects
	JButton jbDateOk = new JButton(); 
	JButton jbDateCancel = new JButton();
	JCalendar jcal = new JCalendar();
	
	/**
	 * Starts false, so closing the window without pressing a button also counts as not OK.
	 */
	public boolean bExitedWithOk;
	ResourceBundle m_resources;
	Locale m_locale;


	
	
	

  public DlgGetDate(Frame frame, String title, boolean modal, ResourceBundle rb, Locale l)
  {
    super(frame, title, modal);
		m_locale = l;
		m_resources = rb;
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
	public DlgGetDate(Dialog dialog, String title, boolean modal, ResourceBundle rb, Locale l)
	{
    super(dialog, title, modal);
		m_locale = l;
		m_resources = rb;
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

	/**
	 * Returns the calendar object held by the JCalendar; it reflects the date selected there,
	 * whichever button was pressed.
	 */
	public Calendar getDatePicked()
	{
		return jcal.getCalendar();
	}

  void jbInit() throws Exception 
  {
		jcal.setLocale(m_locale);
    
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(jcal, BorderLayout.CENTER);
    JPanel jpanelDateButtons = new JPanel(new GridLayout(1,2));

    jbDateCancel.addActionListener(this);
    jbDateCancel.setText("Cancel");
    jbDateOk.addActionListener(this);
    jbDateOk.setText("Ok");

    jpanelDateButtons.add(jbDateCancel);
    jpanelDateButtons.add(jbDateOk);


    this.getContentPane().add(jpanelDateButtons, BorderLayout.SOUTH);
  }
	public void actionPerformed(ActionEvent e) 
	{
    if(e.getSource() == jbDateCancel)
    {
      bExitedWithOk = false;
      this.dispose();
    }
    if(e.getSource() == jbDateOk)
    {
      bExitedWithOk = true;
      this.dispose();
    }
	}
}
