/*
 * Builds an about box that puts a logo image, loaded from a resource next to this class, to the
 * left of a localized text label. The constructor stores the resource bundle before it calls
 * jbInit, because jbInit reads its strings, and then packs the dialog to fit.
 */
package com.evvenex.ctimonitor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgAbout extends JDialog 
{
  ImageIcon imageEstos = null;
	JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jlEstosLogo = new JLabel();
  JLabel jlEstosText = new JLabel();
	ResourceBundle m_resources;

  public DlgAbout(Frame frame, String title, boolean modal, ResourceBundle rb)
  {
    super(frame, title, modal);
		m_resources = rb;
    try
    {
      // Any failure while building, such as a missing bundle key, is only printed, and the dialog
      // is still returned, possibly incomplete.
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
    // Load the image
    if (imageEstos == null) 
    {
      imageEstos = new ImageIcon(getClass().getResource("about_estos.gif"));
      // A failed load is only reported on the console; the label still gets the icon, and the
      // dialog opens without the picture.
      if (imageEstos.getImageLoadStatus() == MediaTracker.ERRORED) 
			{
        System.out.println(m_resources.getString("ErrorLoadingImage")+"about_estos.gif");
      }
    }
    jlEstosLogo.setIcon(imageEstos);

    jlEstosText.setText(m_resources.getString("EstosAboutText"));

    panel1.setLayout(borderLayout1);
    getContentPane().add(panel1);
    panel1.add(jlEstosLogo,BorderLayout.WEST);
    panel1.add(jlEstosText,  BorderLayout.CENTER);
  }
}
