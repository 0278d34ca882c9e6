package com.evvenex.common.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * FlowLayout for a panel shown in a JScrollPane: the components are wrapped into rows at the
 * width of the scroll pane's viewport, and the preferred size is tall enough for all rows, so the
 * vertical scrollbar reaches every row when the window is small.
 */
public class FlowScrollLayout extends FlowLayout
{
    /**
     * The wrapping width comes from this pane's viewport, not from the laid-out container.
     */
    private JScrollPane m_scrollpane;

    public FlowScrollLayout(JScrollPane scrollpane)
    {
        m_scrollpane = scrollpane;
    }

    public Dimension preferredLayoutSize(Container target)
    {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return layoutSize(target, false);
    }

    /**
     * Wraps exactly as FlowLayout.layoutContainer does at the viewport's width: a component starts
     * a new row when it does not fit behind the ones already in the row.
     */
    private Dimension layoutSize(Container target, boolean bPreferred)
    {
        synchronized (target.getTreeLock())
        {
            Insets insets = target.getInsets();
            // For example, a viewport 300 wide with no insets and a gap of 5 leaves 290 for a row.
            // A viewport not yet laid out is 0 wide, so every component gets a row of its own.
            int iMaxWidth = m_scrollpane.getViewport().getWidth() - (insets.left + insets.right + getHgap() * 2);
            int iWidth = 0;
            // One vertical gap is counted above the first row. Each finished row adds its height
            // plus the gap below it, so the total is 1 + 3 * (24 + 1) = 76 for three rows 24 high
            // with a gap of 1.
            int iHeight = insets.top + insets.bottom + getVgap();
            int iRowWidth = 0;
            int iRowHeight = 0;

            for (int i = 0; i < target.getComponentCount(); i++)
            {
                Component c = target.getComponent(i);
                if (!c.isVisible())
                    continue;
                Dimension d = bPreferred ? c.getPreferredSize() : c.getMinimumSize();
                // The row must already hold something before it wraps. A component wider than the
                // viewport therefore takes a row alone instead of leaving an empty row behind it.
                if ((iRowWidth > 0) && (iRowWidth + d.width > iMaxWidth))
                {
                    iWidth = Math.max(iWidth, iRowWidth);
                    iHeight += iRowHeight + getVgap();
                    iRowWidth = 0;
                    iRowHeight = 0;
                }
                if (iRowWidth > 0)
                    iRowWidth += getHgap();
                iRowWidth += d.width;
                iRowHeight = Math.max(iRowHeight, d.height);
            }
            iWidth = Math.max(iWidth, iRowWidth);
            iHeight += iRowHeight + getVgap();

            // The width adds back the insets and a horizontal gap on each side, which were taken
            // off the viewport width above.
            return new Dimension(iWidth + insets.left + insets.right + getHgap() * 2, iHeight);
        }
    }
}
