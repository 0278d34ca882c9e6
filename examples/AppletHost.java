/*
 * Example host for the applet. No browser plug-in or applet viewer runs on Java 17, so this does
 * the host's part and no more: a frame holding EstosTAPISrvClientApplet, the page parameters given
 * as key=value arguments, init() and start(), and stop() and destroy() when the frame closes.
 *
 *   java -cp "target/tapimonitor.jar:target/lib/*" examples/AppletHost.java Username=alice ServerHostname=127.0.0.1 ServerPort=7202
 */

import com.evvenex.ctimonitor.EstosTAPISrvClientApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;

public class AppletHost
{
    public static void main(String[] args)
    {
        // The JVM exits only on windowClosed, which follows the frame's disposal. By then
        // windowClosing has already stopped and destroyed the applet. Callers of host() keep the
        // JVM running.
        host(args).addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                System.exit(0);
            }
        });
    }

    /** Shows the applet in a frame; closing the frame stops and destroys it. */
    public static JFrame host(String[] args)
    {
        final Properties parameters = new Properties();
        for (String strArgument : args)
        {
            int iEquals = strArgument.indexOf('=');
            // Arguments without '=' or starting with '=' are skipped. "Key=" gives an empty value,
            // and a later argument with the same key replaces an earlier one.
            if (iEquals > 0)
                parameters.setProperty(strArgument.substring(0, iEquals), strArgument.substring(iEquals + 1));
        }

        final EstosTAPISrvClientApplet applet = new EstosTAPISrvClientApplet();
        applet.setStub(new AppletStub()
        {
            public boolean isActive()
            {
                return true;
            }
            public URL getDocumentBase()
            {
                // There is no page, so the document base, code base and applet context are all
                // null. The applet has to run without them.
                return null;
            }
            public URL getCodeBase()
            {
                return null;
            }
            public String getParameter(String strName)
            {
                return parameters.getProperty(strName);
            }
            public AppletContext getAppletContext()
            {
                return null;
            }
            public void appletResize(int iWidth, int iHeight)
            {
            }
        });

        JFrame frame = new JFrame("Applet host");
        // DISPOSE_ON_CLOSE makes windowClosed fire after windowClosing, which is what main waits
        // for to exit.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                applet.stop();
                applet.destroy();
            }
        });
        // The order is the one a browser host uses: init before the frame shows, start after it is
        // visible.
        applet.init();
        frame.setSize(320, 300);
        frame.setVisible(true);
        applet.start();
        return frame;
    }
}
