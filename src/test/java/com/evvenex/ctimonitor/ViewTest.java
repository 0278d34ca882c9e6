/*
 * Switches the lamps between small and large view from the settings popup and picks a style in the
 * view-settings dialog. Each step is checked through the lamp height and the background icon that
 * SkinManager loads. Large view is a toggle, so choosing it a second time returns to the small
 * size. The style chosen while large is kept when going back to small; only the icon changes to
 * its small background.
 */
package com.evvenex.ctimonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvenex.tapi.gui.Besetztlampe;
import com.evvenex.tapi.gui.SkinManager;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** Large and small lamps from the settings menu, and the style chooser. */
public class ViewTest
{
    @Test
    public void switchesLampSizeAndStyle() throws Exception
    {
        try (StandIn server = new StandIn())
        {
            EstosTAPISrvClientMainWnd wnd = Gui.started(server.args("alice"));
            Besetztlampe alice = Gui.lamp(wnd, "Alice Smith");
            // Small lamps are 140 by 24; large lamps are 44 high.
            assertEquals(new Dimension(140, 24), alice.getPreferredSize());

            // a right click where the press is the popup trigger, as on X11, leaves the settings menu open
            JPopupMenu settings = (JPopupMenu) Gui.field(alice, "m_jpopupSettings");
            // The press carries popupTrigger true and the release carries false. After both events
            // the settings popup must be visible and the action popup hidden. Both are dispatched
            // on the event dispatch thread.
            Gui.onEdt(() ->
            {
                alice.dispatchEvent(new MouseEvent(alice, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
                alice.dispatchEvent(new MouseEvent(alice, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
                return null;
            });
            assertTrue(settings.isVisible());
            assertFalse(((JPopupMenu) Gui.field(alice, "m_jpopupAction")).isVisible());
            // Hides the popup so that the next menu step starts from a closed menu.
            Gui.onEdt(() -> { settings.setVisible(false); return null; });

            Gui.menu(wnd.m_contentWindow, "m_jpopupSettings", "Large view");
            Gui.waitUntil("the lamps are laid out large", () -> alice.getHeight() == 44 && alice.isBusyLampSizeBig());

            Gui.menu(wnd.m_contentWindow, "m_jpopupSettings", "View settings...");
            JDialog dlg = Gui.dialog("ESTOS TAPI Monitor");
            Gui.onEdt(() -> { Gui.find(dlg, JComboBox.class, 0).setSelectedItem("Modern High Color"); return null; });
            // The style takes effect on selection, while the dialog is still open. The icon
            // description ends in the file name, so its suffix shows both the style and the size.
            Gui.waitUntil("the style is applied", () -> SkinManager.m_iconLampeBack.getDescription().endsWith("Modern_big_bg.gif"));
            assertEquals(SkinManager.BUSY_LAMP_STYLE_MODERN_HIGH, wnd.m_contentWindow.m_iCurrentStyle);

            // Choosing Large view again switches back to small.
            Gui.menu(wnd.m_contentWindow, "m_jpopupSettings", "Large view");
            Gui.waitUntil("the lamps are laid out small", () -> alice.getHeight() == 24);
            assertTrue(SkinManager.m_iconLampeBack.getDescription().endsWith("Modern_small_bg.gif"));
        }
    }
}
