/*
 * Default table of English message texts for SocketCommunicator. ResourceBundle.getBundle loads it
 * under the base name com.talrevan.net.SockCommResBundle when no closer locale match exists.
 */
package com.talrevan.net;

import java.util.ListResourceBundle;

//-------------------------------------------------
//   SockCommResBundle.java
//-------------------------------------------------

public class SockCommResBundle extends ListResourceBundle
{
    /**
     * Returns the shared array, which ListResourceBundle reads as key and value pairs.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

    //-----------------------------------------------------------------
    // here we define the contents of the default Resources
    //-----------------------------------------------------------------

    static final Object[][] contents =
    {
            {"Disconnecting", "Disconnecting"},
            {"ConnectingTo", "Connecting to "},
            {"ServerCommStopped", "Communication with server stopped"},
            {"ExceptionWaitingForServer", "Exception while waiting for server: "},
            {"ExceptionServingClient", "Exception while serving Client: "}


    };

}
