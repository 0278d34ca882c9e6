package com.evvenex.ctimonitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Fährt beim Schließen des Hauptfensters die Anwendung herunter.
 */


public class MainFrameListener extends WindowAdapter
{

  /**
   * Set once in the constructor. Closing the window needs it to be non-null.
   */
  private EstosTAPISrvClientMainWnd FRAME = null;

  
  
  public MainFrameListener( EstosTAPISrvClientMainWnd frame )
  {
    FRAME=frame;
  }

  // Implementierung WindowHandler
  public void windowClosing( WindowEvent e)
  {
    // Closing the main window shuts down the whole application, not just the frame.
    FRAME.shutDown();

  }
}
