package com.evvenex.ctimonitor;

import static org.junit.Assert.fail;

import com.evvenex.tapi.gui.Besetztlampe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program as its main method does, finds the showing dialogs and lamps,
 * and works the menus and buttons on the event thread the way a user does.
 */
final class Gui
{
    /**
     * The condition is checked on the event thread every 50 ms for up to 15 s. An interrupt does
     * not end the wait.
     */
    static void waitUntil(String strWhat, BooleanSupplier condition)
    {
        long lEnd = System.currentTimeMillis() + 15000;
        while (!onEdt(() -> condition.getAsBoolean()))
        {
            if (System.currentTimeMillis() > lEnd)
                fail("timed out waiting until " + strWhat);
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /** Runs the call on the event thread; a blocked event thread fails the test instead of hanging it. */
    static <T> T onEdt(Callable<T> call)
    {
        try
        {
            // On the event thread the call runs directly, because queueing it and then waiting for
            // it there would never finish.
            if (SwingUtilities.isEventDispatchThread())
                return call.call();
            FutureTask<T> task = new FutureTask<>(call);
            SwingUtilities.invokeLater(task);
            // A timeout, or an exception thrown by the call, comes back wrapped in a
            // RuntimeException.
            return task.get(20, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Starts the program like its main method, on a thread of its own, as modal dialogs may block it. */
    static CompletableFuture<EstosTAPISrvClientMainWnd> start(String... args)
    {
        // The locale is fixed to Locale.US, so the tests can match the English texts.
        return CompletableFuture.supplyAsync(() -> new EstosTAPISrvClientMainWnd(Locale.US, args));
    }

    static EstosTAPISrvClientMainWnd started(String[] args, String... more) throws Exception
    {
        String[] all = java.util.Arrays.copyOf(args, args.length + more.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        EstosTAPISrvClientMainWnd wnd = start(all).get(30, TimeUnit.SECONDS);
        // This waits for every line's lamp, so it is of no use when no lamps appear. For that
        // case, call start instead.
        waitUntil("all lamps are shown", () -> wnd.m_contentWindow.getComponentCount() == StandIn.LINES.length);
        return wnd;
    }

    /** Waits for a showing dialog whose title holds the text. */
    static JDialog dialog(String strTitle)
    {
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitUntil("a dialog '" + strTitle + "' shows", () ->
        {
            // The title only has to contain the text. If several showing dialogs match, the last
            // one in getWindows order is taken.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(strTitle))
                    found.set((JDialog) w);
            return found.get() != null;
        });
        return found.get();
    }

    /** The message of an option pane, or the texts of the labels of a dialog. */
    static String text(Container c)
    {
        return onEdt(() ->
        {
            StringBuilder sb = new StringBuilder();
            for (Component part : all(c))
            {
                if (part instanceof JOptionPane)
                    sb.append(((JOptionPane) part).getMessage()).append('\n');
                if (part instanceof JLabel)
                    sb.append(((JLabel) part).getText()).append('\n');
            }
            return sb.toString();
        });
    }

    static List<Component> all(Container c)
    {
        List<Component> list = new ArrayList<>();
        // A JMenu keeps its items in its popup, not among its children, so getMenuComponents is
        // needed to reach submenu items.
        for (Component part : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents())
        {
            list.add(part);
            if (part instanceof Container)
                list.addAll(all((Container) part));
        }
        return list;
    }

    static <T extends Component> T find(Container c, Class<T> type, int iIndex)
    {
        // The index counts matches in the depth-first order of all(). Asking for more matches than
        // exist throws and fails the test.
        return onEdt(() -> all(c).stream().filter(type::isInstance).map(type::cast).skip(iIndex).findFirst().get());
    }

    /** Waits for the button or menu item with that text: the program rebuilds its menus on its own thread. */
    static AbstractButton item(Container c, String strText)
    {
        AtomicReference<AbstractButton> found = new AtomicReference<>();
        waitUntil("'" + strText + "' is offered in " + c.getClass().getSimpleName(), () ->
        {
            all(c).stream().filter(part -> part instanceof AbstractButton && strText.equals(((AbstractButton) part).getText()))
                .findFirst().ifPresent(part -> found.set((AbstractButton) part));
            return found.get() != null;
        });
        return found.get();
    }

    /** Clicks the button or menu item with that text; later, as it may open a modal dialog. */
    static void click(Container c, String strText)
    {
        // doClick is not waited for. A modal dialog it opens would otherwise hold up the caller
        // until the dialog closes; such dialogs are found afterwards with dialog().
        SwingUtilities.invokeLater(item(c, strText)::doClick);
    }

    /** Clicks an item of a popup menu (a field of the lamp or the content), through submenus. */
    static void menu(Object owner, String strPopup, String... path)
    {
        Container menu = (JPopupMenu) field(owner, strPopup);
        // Every entry of the path but the last names a submenu, and the last one is clicked.
        for (int i = 0; i < path.length - 1; i++)
            menu = (JMenu) item(menu, path[i]);
        click(menu, path[path.length - 1]);
    }

    static Object field(Object owner, String strName)
    {
        try
        {
            // getDeclaredField looks only at the owner's own class, not its superclasses.
            Field f = owner.getClass().getDeclaredField(strName);
            f.setAccessible(true);
            return f.get(owner);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static Besetztlampe lamp(EstosTAPISrvClientMainWnd wnd, String strText1)
    {
        return onEdt(() ->
        {
            for (Component c : wnd.m_contentWindow.getComponents())
                if (((Besetztlampe) c).getBusyLampText1().equals(strText1))
                    return (Besetztlampe) c;
            throw new AssertionError("no lamp " + strText1);
        });
    }

    static void waitForState(Besetztlampe lamp, int iState)
    {
        waitUntil(lamp.getBusyLampText1() + " has state " + iState, () -> lamp.getBusyLampState() == iState);
    }

    /** Waits for the state and the other party's name, which the last event of a new call brings. */
    static void waitForCall(Besetztlampe lamp, int iState, String strParty)
    {
        waitUntil(lamp.getBusyLampText1() + " has state " + iState + " with " + strParty,
            () -> lamp.getBusyLampState() == iState && strParty.equals(lamp.getBusyLampText2()));
    }
}
