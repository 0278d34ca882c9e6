/*
 * German message texts, chosen by ResourceBundle.getBundle for German locales. Its keys match the
 * default bundle, and any key missing here falls back to the default text.
 */
package com.talrevan.net;

import java.util.ListResourceBundle;

//-------------------------------------------------
//   SockCommResBundle_de.java
//-------------------------------------------------

public class SockCommResBundle_de extends ListResourceBundle
{
    /**
     * Returns the shared key and value array.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

        //-----------------------------------------------------------------
        // here we define the contents of the German Resources
        //-----------------------------------------------------------------

    static final Object[][] contents =
    {
		{"Disconnecting", "Verbindung trennen"},
		{"ConnectingTo", "Verbinden zu "},
		{"ServerCommStopped", "Kommunikation mit Server beendet"},
		{"ExceptionWaitingForServer", "Exception w\u00e4hrend warten auf Server: "},
		{"ExceptionServingClient", "Exception w\u00e4hrend senden an Server: "}
    };

}
