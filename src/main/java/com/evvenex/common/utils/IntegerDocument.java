package com.evvenex.common.utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document for number fields: text is inserted only when it is made of digits, so letters typed
 * into the field are refused.
 */
public class IntegerDocument extends PlainDocument
{
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        // A null string inserts nothing.
        if (str == null)
            return;
        for (int i = 0; i < str.length(); i++)
        {
            // One non-digit refuses the whole string, so pasting "12a" inserts nothing at all.
            if (!Character.isDigit(str.charAt(i)))
                return;
        }
        super.insertString(offs, str, a);
    }
}
