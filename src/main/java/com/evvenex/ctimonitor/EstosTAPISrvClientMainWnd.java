/*
 * Builds the monitor's main panel, wraps a scrolling content component and, when no applet is
 * given, places it in its own frame; startup settings come from applet parameters, from key=value
 * command-line arguments, or from a local properties file. The constructor sets the locale and
 * resource bundle, creates the frame in application mode, then jbInit lays out the content and
 * calls setStartParameters to gather host, port, user name and window geometry, opening a settings
 * dialog when required values are missing. The content component's public fields act as shared
 * state: setStartParameters fills them, jbInit reads location and size from them, and
 * saveInitProperties writes them back to the file. Frame window events are routed into the content
 * component's lostFocus.
 */
package com.evvenex.ctimonitor;

import com.evvenex.tapi.gui.SkinManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.AccessControlException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class EstosTAPISrvClientMainWnd extends javax.swing.JPanel
{
  BorderLayout                  m_layout = new BorderLayout();
  /**
   * Created in jbInit, so it is null until the constructor reaches that point; it holds the
   * connection settings, style and window geometry that the other methods read and write.
   */
  public EstosTAPIsrvClientGUIContent  m_contentWindow;
           
  JScrollPane                   m_scrollpaneNebenstellen = null;                
   
  private Locale                        m_locale;
  private ResourceBundle                m_resources;
  
  /**
   * Static, so all instances share one frame; it is assigned only when no applet is given, and
   * getFrame and shutDown read it.
   */
  private static JFrame                 m_frame = null;           // Java-Application-Frame-Window
  /**
   * Command-line arguments in key=value form; when null or empty, setStartParameters reads the
   * properties file instead.
   */
  private String[]                      m_arguments = null;
  EstosTAPISrvClientApplet              m_appletMine = null;
  /**
   * A relative name, so java.io.File resolves it against the process working directory.
   */
  private static final String           DEFAULT_PROPERTY_FILE = "TAPIMonitor.properties";
  

  public EstosTAPISrvClientMainWnd()
  {
      // Application mode with US locale and no arguments, so settings come from the properties
      // file.
      this(null, Locale.US, null);
  }
  
  public EstosTAPISrvClientMainWnd(Locale l, String[] args)
  {
      this(null, l, args);
  }

  // Sprache in diesem Fenster explizit setzen
  public void setLocale(Locale l)
  {
      m_locale = l;
      // getBundle throws MissingResourceException if no bundle matches the base name for this
      // locale or its fallbacks.
      m_resources = ResourceBundle.getBundle(
          "com.evvenex.ctimonitor.EstosTAPISrvClientResBundle",
          m_locale);
  }
  
  // Konstruktor
  public EstosTAPISrvClientMainWnd(EstosTAPISrvClientApplet appletMine, Locale l, String[] args)
  {
    // Must run first: createFrame reads the application name from m_resources, and jbInit passes
    // m_locale and m_resources to the content component.
    setLocale(l);
        
    m_appletMine = appletMine;
    m_arguments = args;
    
      System.err.println("[EstosTAPISrvClientMainWnd] appletMine = " + m_appletMine);
    // Endlos-Monitorfenster
    // Java-Application-Frame-Window erzeugen
    if( appletMine == null )
    {
      // Java-Mode
      m_frame = createFrame();            // Erzeugen des Hauptframes (muss vor JBInit() stehen, da dort der Frame benutzt wird)
    }
    
    try
    {
      // Any exception from jbInit is only printed, so the panel can be left partly built with no
      // frame shown.
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();             
    }
  
    
  }
 
  void jbInit() throws Exception  
  {  
    this.setLayout(m_layout);	 
                             
    m_contentWindow = new EstosTAPIsrvClientGUIContent( m_locale, m_resources );
    
    // The vertical bar is always shown and the horizontal one never, so content wider than the
    // viewport is not scrollable sideways.
    m_scrollpaneNebenstellen = new JScrollPane(m_contentWindow,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    
    // With BorderLayout and no constraint, the scroll pane goes into the center region and takes
    // all the space.
    this.add(m_scrollpaneNebenstellen);

    // Hier FlowLayout einstellen, obwohl erst später angezeigt wird !
    m_contentWindow.setFlowLayout(m_scrollpaneNebenstellen,this);

    // Initialisieren einiger Parameter und im non-Applet-Mode außerhalb des Fensters

    if( (m_appletMine == null) && (getFrame() != null) )
    {
        // Das ganze innerhalb des Frames verpacken(!)
        JFrame f = getFrame();
        f.getContentPane().add(this);
        // pack gives the frame its preferred size here; the centering below uses this packed size,
        // not the size set afterwards.
        f.pack();
    }
    // Called in both modes; it may show the settings dialog, which is why the frame already exists
    // and is packed at this point.
    setStartParameters();  // Initialisieren einiger Parameter (sowohl für Applet- als auch im Java-Mode) 
    
    if( (m_appletMine == null) && (getFrame() != null) )
    {
        // Position und Größe richtig setzen, sie wurden in setStartParameters() ermittelt
        JFrame f = getFrame();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Non-null only when the properties file held both coordinates as parseable integers;
        // argument and applet modes leave it null.
        if( m_contentWindow.location != null )
        {
            f.setLocation(m_contentWindow.location);
        }
        else
        {
            // Centers the packed frame: on a 1920x1080 screen with a 400x200 packed frame this
            // gives (960-200, 540-100) = (760, 440); storing it lets saveInitProperties persist
            // it.
            m_contentWindow.location = new Point(screenSize.width/2 - f.getSize().width/2,screenSize.height/2 - f.getSize().height/2);
            f.setLocation(m_contentWindow.location);

        }
        if( m_contentWindow.size != null )
        {
            f.setSize(m_contentWindow.size.x,m_contentWindow.size.y);
        }
        else
        {
            // Without a stored size the frame gets 300x300, kept in the content field so the next
            // save writes it.
            m_contentWindow.size = new Point(300,300);
            f.setSize(m_contentWindow.size.x,m_contentWindow.size.y);
        }
        // The frame becomes visible only after its position and size are set.
        f.show();
    }
    
    // Laye Up (private) initalisieren, darum hier doLayout() aufrufen
    m_contentWindow.doLayout();
    
    // Runs after setStartParameters, so it sees the server fields and bStartOffline that were just
    // filled in.
    m_contentWindow.probablyGoOnline(); // Versuch die Verbindung herzustellen, falls parameter vorhanden sind



    if( (m_appletMine == null) && (getFrame() != null) )
    {
        // Maximizing, iconifying and other state changes all call lostFocus.
        m_frame.addWindowStateListener
        (
            new WindowStateListener()
            {
                public void windowStateChanged(WindowEvent e)
                {
                    m_contentWindow.lostFocus(); 
                }
            }
        );
    
        // Added next to the MainFrameListener that createFrame installed; activation,
        // deactivation, iconify and deiconify each call lostFocus.
        m_frame.addWindowListener(
        new WindowAdapter()
            {
                public void windowActivated(WindowEvent e)
                {
                    m_contentWindow.lostFocus(); 
                }

                public void windowDeactivated(WindowEvent e)
                {
                    m_contentWindow.lostFocus(); 
                }
            
                /**
                 * Invoked when the Window is deiconified.
                 */
                public void windowDeiconified(WindowEvent e)
                {
                    m_contentWindow.lostFocus(); 
                }


                /**
                 * Invoked when the Window is iconified.
                 */
                public void windowIconified(WindowEvent e) 
                {
                    m_contentWindow.lostFocus(); 
                }
        
            }
            );
    
        m_frame.addWindowFocusListener(
        new WindowFocusListener()
        {
            public void windowGainedFocus(WindowEvent e)
            {
            }
            public void windowLostFocus(WindowEvent e)
            {
                // getOppositeWindow is null when focus goes to no window of this application, for
                // example to a native program.
                Window opposite = e.getOppositeWindow();  // Wenn ein Fenster neben diesem existiert, dann auch NIE das komplette Menü entfernen
            
                if( opposite == null )
                {
                    m_contentWindow.lostFocus(); 
                }
            
            }
        }
        );
    }
    // Application-Mode
    SwingUtilities.invokeLater
    (
        new Runnable() 
        {
            public void run() 
            {
                // Queued on the event dispatch thread, so it runs after jbInit returns and the
                // events already pending are handled.
                m_contentWindow.doRefreshRedrawRelayout();
            }
        }

    ); 
  }
  
  
  
  public JFrame getFrame()
  {
      return m_frame;
  }
  
  static public void main(String[] args)
  {
      // The constructor does all the work; the shown frame and its listeners keep the instance
      // reachable.
      new EstosTAPISrvClientMainWnd(Locale.US, args);
  }

    public void wakeUp()
    {
        // Reconnects with the settings already stored in the content component, without rereading
        // the file.
        m_contentWindow.probablyGoOnline(); // Versuch die Verbindung herzustellen, falls parameter vorhanden sind
    }

    public void suspend()
    {
        // Connections are closed before the settings are written.
        m_contentWindow.closeConnections();
        saveInitProperties();
    }

    public void shutDown()
    {
        // Copies the current frame geometry into the content fields so that saveInitProperties,
        // called by suspend, stores it for the next start.
        m_contentWindow.location = m_frame.getLocation();
        m_contentWindow.size =  new Point(m_frame.getSize().width, m_frame.getSize().height);
        suspend();
        // Ends the JVM after saving, so nothing after this line runs.
        System.exit(0);
    }


    /**
     * Haupt-Programm-Frame für Java-Application erstellen. 
     * Das eigentlich Fenster besteht nämlich aus zwei Komponenten (Content-Pane, Scroll-Pane)
     * 
     * @return    the created window frame
     */  
    public JFrame createFrame()
    {
      // The title comes from the ApplicationName key, so m_resources must already be set.
      JFrame frame = new JFrame(m_resources.getString("ApplicationName"));  // Java-Appl.-Fenster
      
      // The listener receives this panel so its callbacks can reach it.
      frame.addWindowListener( new MainFrameListener(this));    // Framelistener installieren 
      
      return frame;
    }

    
    /**
     * Parameter im Applet-Mode holen, bzw. bei Application-Mode einfach die Dialog-
     * box so initialisieren, dass sie beim 1. Run automatisch aufspringt.
     *
     */  
    private void setStartParameters()
    {
      // Applet-relevant
        String                  strInitialStyle = null;   // Style Vorgabe
        String                  strInitialSize = null;    // Größe Vogabe
        String                  strUsername = null;       // Tel.-Nummer des Users
        String                  strServerHostname = null; // Servername
        String                  strServerPort = null;     // Serverport
        String                  strUseComputerName = null;// Optoin, die Gerätenamen zu benutzen
        String                  strUseLoginName = null;   // Option, die Loginname zu benutzen
        int                     iInitialStyle = SkinManager.BUSY_LAMP_STYLE_STANDARD;
        boolean                 bInitialSize = true;
        // Ende applet-relevant
        String                  strTAPIServerHost = null; 
        // Stays 0 when ServerPort is missing or not a number; both cases also clear
        // bSuccessfullyInitialized.
        int                     iTAPIServerPort = 0;
        String                  strTAPIServerUsername = null;
        String                  strLoginName = null;             // Login-Name der gerade auf diesem Computer eingeloggt ist
        boolean                 bLoginNameAvailable = false;
        String                  strOwnHostName = null;           // Name dieses Hosts (Computername)
        boolean                 bIsOwnHostAvailable = false;
        
        Point                   location = null;
        Point                   size = null;
        
    // Settings come from one of three sources: command-line arguments, the properties file, or
    // applet parameters.
    if( m_appletMine == null )
    {
        System.out.println("EstosTAPISrvClientMainWnd.setStartParameters: m_appletMine == null");
        
        if( (m_arguments != null) && (m_arguments.length > 0) )
        {
            System.out.println("EstosTAPISrvClientMainWnd.setStartParameters: m_arguments != null");
            
            Properties properties = new Properties();
            StringTokenizer st;
            // Each argument is split at '='; "ServerPort=7202" yields key ServerPort and value
            // 7202, while "a=b=c" (three tokens) or "Host=" (one token, as StringTokenizer drops
            // empty tokens) is rejected. A later pair with the same key replaces an earlier one.
            for (int i = 0; i < m_arguments.length; i++)
            {
                st = new StringTokenizer(m_arguments[i], "=", false);
                if( st.countTokens() == 2)
                {
                    properties.setProperty(st.nextToken(), st.nextToken());
                }
                else        
                {
                    System.err.println("Wrong argument <" + m_arguments[i] + ">");
                }
                        
                // After the last argument these hold the values of all accepted pairs; keys never
                // given stay null. Window position and size are not read in this mode, so jbInit
                // centers the frame at 300x300.
                strInitialSize = properties.getProperty("BusyLampStartSize");
                strInitialStyle = properties.getProperty("BusyLampStartStyle");
                strUsername = properties.getProperty("Username");
                strServerHostname = properties.getProperty("ServerHostname");
                strServerPort = properties.getProperty("ServerPort");
                strUseComputerName = properties.getProperty("UseComputerName");
                strUseLoginName = properties.getProperty("UseLoginName");
            }
        }
        else
        {
            // If readInitProperties returns false, every setting stays null and the dialog is
            // shown below.
            Properties properties = new Properties();
            // Versuch die Parameter in dem Properties-File zu finden:
            if( readInitProperties(properties) )
            {
                System.out.println("EstosTAPISrvClientMainWnd.setStartParameters: readInitProperties ok");

                strInitialSize = properties.getProperty("BusyLampStartSize");
                strInitialStyle = properties.getProperty("BusyLampStartStyle");
                strUsername = properties.getProperty("Username");
                strServerHostname = properties.getProperty("ServerHostname");
                strServerPort = properties.getProperty("ServerPort");
                strUseComputerName = properties.getProperty("UseComputerName");
                strUseLoginName = properties.getProperty("UseLoginName");
                
                // Fensterposition etc. auslesen:
                String strX            = properties.getProperty("WindowPositionX");
                String strY            = properties.getProperty("WindowPositionY");
                
                String strWidth        = properties.getProperty("WindowWidth");
                String strHeight       = properties.getProperty("WindowHeight");
                
                // Both coordinates must be present and non-empty; if either fails to parse, for
                // example "100" and "abc", location stays null and a message is printed.
                if( (strX != null) && (strX.length() > 0) && (strY != null) && (strY.length() > 0) )
                {
                    try 
                    {
                        int x = Integer.parseInt(strX);
                        int y = Integer.parseInt(strY);
                        location = new Point(x,y);
                    } 
                    catch (NumberFormatException e) 
                    {
                        location = null;
                        System.out.println(m_resources.getString("IllegalPropertyLocationValue"));
                    }
                }
                // Same rule as the position: width and height must both parse, otherwise size
                // stays null.
                if( (strWidth != null) && (strWidth.length() > 0) && (strHeight != null) && (strHeight.length() > 0) )
                {
                    try 
                    {
                        int x = Integer.parseInt(strWidth);
                        int y = Integer.parseInt(strHeight);
                        size = new Point(x,y);
                    } 
                    catch (NumberFormatException e) 
                    {
                        size = null;
                        System.out.println(m_resources.getString("IllegalPropertySizeValue"));
                    }
                }
                        
            }
        }
        
    }
    else
    {
        System.out.println("EstosTAPISrvClientMainWnd.setStartParameters: Applet-Mode");
        // UseLoginName is not read in applet mode, so it stays null and counts as false; window
        // geometry also stays null.
        strInitialSize = m_appletMine.getParameter("BusyLampStartSize");
        strInitialStyle = m_appletMine.getParameter("BusyLampStartStyle");
        strUsername = m_appletMine.getParameter("Username");
        // A parameter written as two quote characters counts as an empty user name; a missing
        // parameter stays null, since equalsIgnoreCase with null returns false.
        if( "\"\"".equalsIgnoreCase(strUsername) )
            strUsername = "";
        strServerHostname = m_appletMine.getParameter("ServerHostname");
        strServerPort = m_appletMine.getParameter("ServerPort");
        strUseComputerName = m_appletMine.getParameter("UseComputerName");
    }
    

    // Dialog ensprechend aufziehen
    // ProcessInitParameters
        bInitialSize    = SkinManager.getSkinSizeIDFromSizeName(strInitialSize);
        // Both conversions run unconditionally, replacing the initial defaults even when the names
        // are null.
        iInitialStyle   = SkinManager.getSkinIDFromName(strInitialStyle);

        // Notwendige Parameter holen
        boolean bSuccessfullyInitialized = true;
        
        // Server    
        if( (strServerHostname == null) || (strServerHostname.length() == 0) )
        {
            // A missing host marks the settings incomplete, which later opens the settings dialog.
            bSuccessfullyInitialized = false;
        }
        else
        {
            strTAPIServerHost = strServerHostname;
        }
        // Port
        if( (strServerPort == null) || (strServerPort.length() == 0) )
        {
            bSuccessfullyInitialized = false;
        }
        else
        {
            try 
            {
                // Any integer parses here, including 0 or negative values; "7202x" fails, leaves
                // the port at 0 and marks the settings incomplete.
                iTAPIServerPort = Integer.parseInt(strServerPort);
            } 
            catch (NumberFormatException e) 
            {
                System.out.println(m_resources.getString("IllegalPropertyPortValue"));
                bSuccessfullyInitialized = false;
            }
        }
        
        bLoginNameAvailable = false;
        
        try 
        { 
            // A non-empty Username is also used as the login name; otherwise the user.name system
            // property is used. In the else branch the flag is set only after getProperty returns,
            // so a SecurityException leaves it false.
            if( (strUsername != null) && (strUsername.length() != 0) )
            {
                bLoginNameAvailable = true;
                strLoginName = strUsername;
            }
            else
            {
                strLoginName = System.getProperty("user.name");
                bLoginNameAvailable = true;
            }
            
        } catch (Exception e) 
        { 
        }
        
        // "Use Computer Name" an- und aus (gespeichert wird "true"/"false")
        boolean bUseComputerName;
        // Accepts ja, yes, 1 or true in any case; null, empty or anything else means false.
        // saveInitProperties writes "true" or "false", which this reads back correctly.
        if( (strUseComputerName != null) && 
            ( (strUseComputerName.equalsIgnoreCase("ja") || (strUseComputerName.equalsIgnoreCase("yes") || (strUseComputerName.equalsIgnoreCase("1")) || (strUseComputerName.equalsIgnoreCase("true")))) ) )
        {
           bUseComputerName = true;
        }
        else
        {   
            bUseComputerName = false;
        }
           
        // "Use Login Name" an- und aus (gespeichert wird "true"/"false")
        boolean bUseLoginName; 
        // Same accepted values as UseComputerName.
        if( (strUseLoginName != null) && 
            ( (strUseLoginName.equalsIgnoreCase("ja") || (strUseLoginName.equalsIgnoreCase("yes") || (strUseLoginName.equalsIgnoreCase("1")) || (strUseLoginName.equalsIgnoreCase("true")))) ) )
        {
           bUseLoginName = true;
        }
        else
        {   
            bUseLoginName = false;
        }

        // Host-Name auslesen
        try
        {
            SecurityManager security = System.getSecurityManager();
            boolean bIsAllowedToQueryTheLocalHost = true;

            if (security != null)
            {
                System.out.println("Security Manager Installed");
                // checkConnect throws SecurityException when the installed manager denies it,
                // which marks the host name unavailable.
                security.checkConnect("localhost", -1);
            }
            else
            {
                System.out.println("Security Manager NOT Installed");
            }

            if( bIsAllowedToQueryTheLocalHost )
            {
                System.out.println("PreGettingLocalHost");
                // getLocalHost can throw UnknownHostException, which the generic catch below turns
                // into an unavailable host name.
                strOwnHostName = InetAddress.getLocalHost().getHostName();
            }
            // Reached only when no exception was thrown.
            bIsOwnHostAvailable = true;
        }
        catch( SecurityException securityException )
        {
            bIsOwnHostAvailable = false;
        }
        catch( Exception e ) 
        { 
            bIsOwnHostAvailable = false;
        }
        
        System.out.println("PostGettingLocalHost");


        // TAPI-Server 
        if( !bUseComputerName )
        {
            // Benutze fixen Usernamen:
            
            // Username
            if( (strUsername == null) || (strUsername.length() == 0) )
            {
                if( !bUseLoginName )
                {
                    bSuccessfullyInitialized = false;

                }
                else    // Benutze Username
                {
                    // unique Username Vorgabe
                    if( bLoginNameAvailable )
                        strTAPIServerUsername = strLoginName;
                    else
                    {
                        bSuccessfullyInitialized = false;
                    }
                    
                }
            }
            else
            {
                strTAPIServerUsername = strUsername;    // fixen Username übernehmen
            }
        }
        else    // Computername ist zu benutzen
        {
            if( bIsOwnHostAvailable )
            {
                // Username setzen 
                strTAPIServerUsername = strOwnHostName;
            }
            else    // Kein Hostname vorhanden
            {
                bSuccessfullyInitialized = false;
            }
        }


        // The dialog is prefilled with whatever was gathered so far; its owner is the frame only
        // in application mode.
        if( !bSuccessfullyInitialized )
        {
            // User noch einmal bitten, Daten einzugeben
            DlgServerSettings dlg = new DlgServerSettings( m_appletMine == null ? m_frame : null,
                                                                m_resources.getString("DlgServerSettingsTitle"),
                                                                true,
                                                                strTAPIServerHost,
                                                                iTAPIServerPort,
                                                                strUsername,
                                                                bLoginNameAvailable, 
                                                                bUseComputerName,
                                                                bUseLoginName,
                                                                strLoginName,
                                                                bIsOwnHostAvailable,
                                                                strOwnHostName, 
                                                                m_resources, m_locale );
            
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the dialog: a 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
            dlg.setLocation(screenSize.width/2 - dlg.getSize().width/2,screenSize.height/2 - dlg.getSize().height/2);
            dlg.show();
            // Only host, port, server user name, the two name options and Username are taken from
            // the dialog; login name and host name availability keep the values found above.
            if( dlg.bSuccessfullyCompleted )
            {
                // GoOnline ist dann wieder erlaubt
                m_contentWindow.bStartOffline = false;
                
                // Neue Daten aus Dlg-box übernehmen
                strTAPIServerHost = dlg.strTAPIServerHost;
                iTAPIServerPort = dlg.iTAPIServerPort;
                strTAPIServerUsername = dlg.strTAPIServerUsername;
                bUseComputerName = dlg.bUseComputerName;
                bUseLoginName = dlg.bUseLoginName;
                strUsername = dlg.strUsername;
            }
            else    // Abbruch -> nicht Online gehen
            {
                // On cancel the incomplete values are still copied below, and bStartOffline stays
                // true.
                m_contentWindow.bStartOffline = true;
            }
            
        }
        else
        {
            // Complete settings allow going online without asking the user.
            m_contentWindow.bStartOffline = false;
        }

        
        // Daten ins Hauptfenster transferieren
        m_contentWindow.m_iCurrentStyle = iInitialStyle;
        // From here every setting, complete or not, is copied into the content component, which
        // the later calls in jbInit read.
        m_contentWindow.m_bCurrentSize = bInitialSize;
        m_contentWindow.strTAPIServerHost = strTAPIServerHost;
        m_contentWindow.iTAPIServerPort = iTAPIServerPort;
        m_contentWindow.strTAPIServerUsername = strTAPIServerUsername;
        m_contentWindow.strLoginName = strLoginName;
        m_contentWindow.strUsername = strUsername;
        m_contentWindow.bLoginNameAvailable = bLoginNameAvailable;
        m_contentWindow.bUseComputerName = bUseComputerName;
        m_contentWindow.bUseLoginName = bUseLoginName;
        m_contentWindow.bIsOwnHostAvailable = bIsOwnHostAvailable;
        m_contentWindow.strOwnHostName = strOwnHostName;
        
        // Null position or size makes jbInit center the frame or use 300x300.
        m_contentWindow.location = location;    // Fensterposition
        m_contentWindow.size = size;            // Fenstergröße
        
        // In application mode the file is written right away, so dialog input or command-line
        // values are stored even before shutdown.
        if( m_appletMine == null )
            saveInitProperties();   // Parameter in lokales Property-File schreiben
    }

    /**
     * Schreibt die Eintragungen der Apps-Dialogbox in eine Property-Datei
     *
     * @return      true, falls erfolgreich
     */
    private boolean saveInitProperties()
    {
        boolean ret = false;
        try
        {
            Properties properties = new Properties();
            // The style ID and size flag are turned back into names so setStartParameters can
            // convert them again on the next start.
            properties.setProperty("BusyLampStartStyle", SkinManager.getSkinNameFromID(m_contentWindow.m_iCurrentStyle));
            properties.setProperty("BusyLampStartSize", SkinManager.getSkinSizeFromID(m_contentWindow.m_bCurrentSize));
            // A value not set yet is written empty, as the first run writes it.
            properties.setProperty("Username", m_contentWindow.strUsername == null ? "" : m_contentWindow.strUsername);
            properties.setProperty("ServerHostname", m_contentWindow.strTAPIServerHost == null ? "" : m_contentWindow.strTAPIServerHost);
            // The port is written as a number, so 0 is stored when no port was ever set.
            properties.setProperty("ServerPort", "" + m_contentWindow.iTAPIServerPort);
            // Written as "true" or "false", which the reader accepts as on or off.
            properties.setProperty("UseComputerName", "" + m_contentWindow.bUseComputerName);
            properties.setProperty("UseLoginName", "" + m_contentWindow.bUseLoginName);
            
            // Windowgrüße und -Position:
            if( m_contentWindow.location != null )
            {
                // Position and size keys are written only when known; without them the next start
                // centers the frame.
                properties.setProperty("WindowPositionX", "" + m_contentWindow.location.x);
                properties.setProperty("WindowPositionY", "" + m_contentWindow.location.y);
            }
            if( m_contentWindow.size != null )
            {
                properties.setProperty("WindowWidth", "" + m_contentWindow.size.x);
                properties.setProperty("WindowHeight", "" + m_contentWindow.size.y);
            }
            
            // The whole file is rewritten on each save, so keys not set above do not survive.
            File  f = new File( DEFAULT_PROPERTY_FILE );
            FileOutputStream fos = new FileOutputStream( f );
            properties.store( fos, null );
            fos.close();
            
            ret = true;
        } 
        catch(AccessControlException se)
        {
            // AccessControlException is a SecurityException subtype; it is caught before the
            // general catch, and the method returns false.
            System.out.println("No permissions to write Properties !");
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }        
        return ret;
    }


    /**
     * Liest die Eintragungen der Apps-Dialogbox aus einer Property-Datei in die Klasse "Properties"
     *
     * @param properties    Properties-Klasse, in der nach Auslesen die persistierten Daten stehen
     * @return              true, falls erfolgreich
     */
    private boolean readInitProperties( Properties properties )
    {
        boolean ret = false;
        try
        {
            File  f = new File( DEFAULT_PROPERTY_FILE );
            // First run: defaults are written to a new file and also returned; ServerHostname is
            // empty, so setStartParameters marks the settings incomplete and shows the dialog.
            if( !f.exists() )   // sind noch keine Werte vorhanden
            {
                properties.setProperty("BusyLampStartSize", "small");
                properties.setProperty("BusyLampStartStyle", "Standard");
                properties.setProperty("Username", "");
                properties.setProperty("ServerHostname", "");
                properties.setProperty("ServerPort", "7202");
                properties.setProperty("UseComputerName", "");
                properties.setProperty("UseLoginName", "");
                // KEINE  Window-Position!!!! Wird Default nicht gesetzt !
                FileOutputStream fos = new FileOutputStream( f );
                properties.store( fos, null );
                fos.close();
                ret = true;
            }
            else
            {
                // An existing file is loaded as is; missing keys return null from getProperty
                // later.
                FileInputStream inputstreamProperties = new FileInputStream( f );
                properties.load(inputstreamProperties);
                inputstreamProperties.close();
                ret = true;
            }
        } 
        catch(AccessControlException se)
        {
            // Either failure path returns false, leaving the properties empty.
            System.out.println("No permissions to read Property-File !");
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        return ret;
    }



    
}
