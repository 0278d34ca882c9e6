/*
 * Hosts the main window in an applet: init creates it and adds it to the content pane, start wakes
 * it, and stop halts the shared action queue, closes the server connection and suspends the
 * window.
 */
package com.evvenex.ctimonitor;

import com.evvenex.ctiserver.TapiServerConnectionException;
import com.evvenex.tapi.gui.SkinManager;
import com.talrevan.net.MessageQueueActionProducer;

import java.awt.BorderLayout;

import javax.swing.JApplet;

public class EstosTAPISrvClientApplet extends JApplet
{

    EstosTAPISrvClientMainWnd m_mainwndMine;

    public EstosTAPISrvClientApplet()
    {
    }
    public void init()
    {

        // Clearing first keeps a repeated init from stacking a second main window.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());

        m_mainwndMine = new EstosTAPISrvClientMainWnd(this, getLocale(), null);
        getContentPane().add(m_mainwndMine);
        System.out.println("Init");
    }

/**
 * This method gets called after init
 */
    public void start()
    {
        SkinManager.m_iconLampeRinging.getImage().flush();
        System.out.println("Start");
        m_mainwndMine.wakeUp();
    }

/**
 * This method gets called before destroy
 */
    public void stop()
    {
        MessageQueueActionProducer.getInstance().stopExecuting();
        SkinManager.m_iconLampeRinging.getImage().flush();
        try
        {
			// A failed close is ignored so that suspend below still runs.
			m_mainwndMine.m_contentWindow.m_CtiServer.closeConnection();
        }
        catch(TapiServerConnectionException tsce)
        {

        }
        m_mainwndMine.suspend();
        System.out.println("Stop");
    }
}
