/*
 * Lets the user pick one of four busy-lamp styles from a combo of localized names and applies the
 * choice at once. The constructor loads the names and the current style before jbInit selects the
 * matching entry and only then attaches the listener. Picking an entry calls applyStyleToChildren
 * on the content window, records the style code in the public m_iStyle for the caller to read, and
 * hides the dialog.
 */
package com.evvenex.ctimonitor;

import com.evvenex.tapi.gui.SkinManager;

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

  public int m_iStyle = SkinManager.BUSY_LAMP_STYLE_STANDARD; // 1 = 2002, 2 = standard, 3 = modern high color, 4 = full blink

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

    // Preselects the entry for the current style; any code other than the four known ones shows
    // the 2002 entry. The listener is added after this, so the preselection does not call
    // applyStyleToChildren.
    switch(m_iStyle) 
    {
      case SkinManager.BUSY_LAMP_STYLE_2002:
        jcbStyle.setSelectedItem(strStyle2002);
        break;

      case SkinManager.BUSY_LAMP_STYLE_STANDARD:
        jcbStyle.setSelectedItem(strStyleStandard);
        break;

      case SkinManager.BUSY_LAMP_STYLE_MODERN_HIGH:
        jcbStyle.setSelectedItem(strStyleModern);
        break;

      case SkinManager.BUSY_LAMP_STYLE_FULL_BLINK:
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

    // The combo holds the very String objects stored in the fields, so a reference comparison
    // finds the chosen style. If nothing matches, the dialog is still hidden and m_iStyle keeps
    // its value.
    Object obj = jcbStyle.getSelectedItem();
    if (obj == strStyle2002)
    {
      m_contentWindow.applyStyleToChildren(SkinManager.BUSY_LAMP_STYLE_2002);
      m_iStyle = SkinManager.BUSY_LAMP_STYLE_2002;
    }
    if (obj == strStyleModern)
    {
      m_contentWindow.applyStyleToChildren(SkinManager.BUSY_LAMP_STYLE_MODERN_HIGH);
      m_iStyle = SkinManager.BUSY_LAMP_STYLE_MODERN_HIGH;
    }

    if (obj == strStyleStandard)
    {
      m_contentWindow.applyStyleToChildren(SkinManager.BUSY_LAMP_STYLE_STANDARD);
      m_iStyle = SkinManager.BUSY_LAMP_STYLE_STANDARD;
    }
    if (obj == strStyleFull)
    {
      m_contentWindow.applyStyleToChildren(SkinManager.BUSY_LAMP_STYLE_FULL_BLINK);
      m_iStyle = SkinManager.BUSY_LAMP_STYLE_FULL_BLINK;
    }

    // The dialog is hidden rather than disposed, so the caller can still read m_iStyle and show
    // the same instance again.
    setVisible(false);
  }

}
