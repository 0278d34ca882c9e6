package com.evvenex.ctimonitor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DlgChooseStyle extends JDialog implements ActionListener
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JComboBox jcbStyle = new JComboBox();

  String strStyle2002;
  String strStyleModern;
  String strStyleStandard;
  String strStyleFull;

  EstosTAPIsrvClientGUIContent m_contentWindow;
	ResourceBundle m_resources;
	Locale m_locale;

  public int m_iStyle = 2; // 1 = 2002, 2 = standard, 3 = modern high color, 4 = full blink

  public DlgChooseStyle(
		Frame frame, 
		String title, 
		boolean modal, 
		int iCurrentStyle, 
		EstosTAPIsrvClientGUIContent contentWindow, 
		ResourceBundle rb, 
		Locale l
		)
  {
    super(frame, title, modal);
		m_locale = l;
		m_resources = rb;

		// Retrieve the translated styles
		strStyle2002 = m_resources.getString("StyleName2002");
		strStyleModern = m_resources.getString("StyleNameModernHighColor");
		strStyleStandard = m_resources.getString("StyleNameStandard");
		strStyleFull = m_resources.getString("StyleNameFullBlink");

		m_contentWindow = contentWindow;
    m_iStyle = iCurrentStyle;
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
    panel1.setLayout(borderLayout1);
    panel1.setBorder(new TitledBorder(m_resources.getString("DlgChooseStyleBorderText")));
    getContentPane().add(panel1);
    panel1.add(jcbStyle, BorderLayout.CENTER);

    jcbStyle.addItem(strStyle2002);
    jcbStyle.addItem(strStyleModern);
    jcbStyle.addItem(strStyleStandard);
    jcbStyle.addItem(strStyleFull);

    switch(m_iStyle) 
    {
      case 1:
        jcbStyle.setSelectedItem(strStyle2002);
        break;

      case 2:
        jcbStyle.setSelectedItem(strStyleStandard);
        break;

      case 3:
        jcbStyle.setSelectedItem(strStyleModern);
        break;

      case 4:
        jcbStyle.setSelectedItem(strStyleFull);
        break;

      default:
        jcbStyle.setSelectedItem(strStyle2002);
        break;
    }
    // Attach a listener to the jcb.
    jcbStyle.addActionListener(this);
  }

  // Callback for jcb.
  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() != jcbStyle)
      return;

    Object obj = jcbStyle.getSelectedItem();
    if (obj == strStyle2002)
    {
      m_contentWindow.applyStyleToChildren(1);
      m_iStyle = 1;
    }
    if (obj == strStyleModern)
    {
      m_contentWindow.applyStyleToChildren(3);
      m_iStyle = 3;
    }

    if (obj == strStyleStandard)
    {
      m_contentWindow.applyStyleToChildren(2);
      m_iStyle = 2;
    }
    if (obj == strStyleFull)
    {
      m_contentWindow.applyStyleToChildren(4);
      m_iStyle = 4;
    }

    setVisible(false);
  }

}
