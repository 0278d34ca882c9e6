/*
 * A menu item that shows text and an icon and also holds a target name and number.
 */
package com.evvenex.tapi.gui;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class RedirectTarget extends JMenuItem 
{
	String m_strTargetName;
	String m_strTargetNumber;

    RedirectTarget(String strText, Icon icon)
    {
    	super(strText, icon);
    }
}
