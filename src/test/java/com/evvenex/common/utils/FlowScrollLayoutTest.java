/*
 * Checks that FlowScrollLayout wraps four equal panels into rows at the viewport's width and gives
 * the content a height that covers every row. The test resizes the frame three times on the event
 * thread, and after each resize assertRows reads the lamps' y positions and the content's height.
 * The panel and scroll pane are fields, so the test method and assertRows both see them.
 */
package com.evvenex.common.utils;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The lamps stand side by side and wrap at the viewport's width; the height covers every row. */
public class FlowScrollLayoutTest
{
    private final JPanel content = new JPanel();
    /**
     * With the vertical scrollbar always shown and no horizontal one, only the frame's width
     * decides the viewport's width, and lamps that do not fit must wrap instead of scrolling
     * sideways.
     */
    private final JScrollPane scroll = new JScrollPane(content, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    @Test
    public void wrapsAtTheViewportWidthAndGrowsForAllRows() throws Exception
    {
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() ->
        {
            FlowScrollLayout layout = new FlowScrollLayout(scroll);
            // Gaps of 1 give the first row y=1 and every later row 24+1=25 pixels further down,
            // which the expected numbers in assertRows are built on.
            layout.setHgap(1);
            layout.setVgap(1);
            layout.setAlignment(FlowLayout.LEFT);
            content.setLayout(layout);
            for (int i = 0; i < 4; i++)
            {
                JPanel lamp = new JPanel();
                // A row of n lamps needs 141n-1 pixels between the outer gaps: 563 for four, 422
                // for three, 281 for two, 140 for one. The frame widths 700, 340 and 190 are
                // picked so that four, two and then one fit in a row.
                lamp.setPreferredSize(new Dimension(140, 24));
                content.add(lamp);
            }
            frame.getContentPane().add(scroll);
            frame.setSize(700, 80);
            frame.setVisible(true);
        });
        assertRows(1, 4);

        SwingUtilities.invokeAndWait(() -> frame.setSize(340, 80));
        assertRows(2, 2);

        SwingUtilities.invokeAndWait(() -> frame.setSize(190, 80));
        assertRows(4, 1);
    }

    /** Waits for the rows to settle; the content must be as tall as its rows, so all can be scrolled to. */
    private void assertRows(int iRows, int iPerRow) throws Exception
    {
        // The resize is laid out later on the event thread, so the values are read again every 100
        // ms for up to 5 seconds until the height matches.
        long lEnd = System.currentTimeMillis() + 5000;
        int[] aiSeen = new int[4];
        do
        {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() ->
            {
                // Component 3 is the last lamp, so its row gives the row count: with two rows it
                // sits at 1+25=26.
                aiSeen[0] = content.getComponent(3).getY();
                // The last lamp of the first row must still be on the first row at y=1.
                aiSeen[1] = content.getComponent(iPerRow - 1).getY();
                aiSeen[2] = content.getHeight();
                // The rows need 1 + rows*25 pixels, e.g. 51 for two rows; when the viewport is
                // taller, the content is expected to fill it instead.
                aiSeen[3] = Math.max(1 + iRows * 25, scroll.getViewport().getHeight());
            });
        }
        while (aiSeen[2] != aiSeen[3] && System.currentTimeMillis() < lEnd);
        assertEquals(1 + (iRows - 1) * 25, aiSeen[0]);
        assertEquals(1, aiSeen[1]);
        assertEquals(aiSeen[3], aiSeen[2]);
    }
}
