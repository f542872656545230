/*
 * Arranges a container's children in a grid of equal cells. Each cell takes the largest preferred
 * width and the largest preferred height found among the children, and cells are separated by
 * hDist and vDist gaps. The grid shape comes from the size of the container's own parent. In
 * GROW_TO_WIDTH mode, rows fill left to right across its width. In GROW_TO_HEIGHT mode, columns
 * fill top to bottom down its height, less the heights of the registered height snatchers.
 * calculateLayoutSize does all the measuring for both the size queries and layoutContainer, and it
 * schedules a deferred re-layout of the parent whenever the grid shape changes.
 */
package com.evverel.sts.chart.impl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class TFlowLayout implements LayoutManager {
    public static final int GROW_TO_WIDTH = 0;
    public static final int GROW_TO_HEIGHT = 1;

    private int growMode = GROW_TO_WIDTH;
    private int hDist = 0;
    private int vDist = 0;
    /**
     * The current heights of these components are subtracted from the available height in
     * GROW_TO_HEIGHT mode; calculateLayoutSize casts each element to JComponent.
     */
    private Vector heightSnatchers = new Vector();
    /**
     * Starting at -1 makes the first positive shape count as a change, which triggers one deferred
     * re-layout.
     */
    private int prevColumns = -1;
    private int prevRows = -1;

    public TFlowLayout(int growMode, int hDist, int vDist) {
        super();
        this.growMode = growMode;
        this.hDist = hDist;
        this.vDist = vDist;
    }

    public void addHeightSnatcher(JComponent component) {
        this.heightSnatchers.add(component);
    }

    public void removeHeightSnatcher(JComponent component) {
        this.heightSnatchers.remove(component);
    }

    public void addLayoutComponent(String name, Component comp) {
        // Nothing to do
    }

    public void removeLayoutComponent(Component comp) {
        // Nothing to do
    }

    /**
     * Minimum and preferred size are the same grid extent; both are zero when there are no
     * children or no grid fits.
     */
    public Dimension minimumLayoutSize(Container parent) {
        int[] result = calculateLayoutSize(parent);

        return new Dimension(result[0], result[1]);
    }

    public Dimension preferredLayoutSize(Container parent) {
        int[] result = calculateLayoutSize(parent);

        return new Dimension(result[0], result[1]);
    }

    /**
     * Every child gets the same cell size, and the loops stop at the first index past the last
     * child, so the final row or column may be only partly filled.
     */
    public void layoutContainer(Container parent) {
        int[] result = calculateLayoutSize(parent);
        int columns = result[2];
        int rows = result[3];

        if (columns > 0 && rows > 0) {
            int maxWidth = result[4];
            int maxHeight = result[5];
            Component tmp;
            boolean cancel = false;

            if (growMode == GROW_TO_WIDTH) {
                for (int r = 0; r < rows && !cancel; r++) {
                    for (int c = 0; c < columns && !cancel; c++) {
                        int pos = r * columns + c;

                        if (pos < parent.getComponentCount()) {
                            tmp = parent.getComponent(pos);
                            // Half of the combined border insets is used as the offset; e.g. cell
                            // width 100, hDist 5, insets totalling 10 put column 2 at x = 2*105 +
                            // 5 = 215.
                            tmp.setBounds(c * (maxWidth + hDist) + result[6] / 2, r * (maxHeight + vDist) + result[7] / 2, maxWidth, maxHeight);
                        } else {
                            cancel = true;
                        }
                    }
                }
            } else if (growMode == GROW_TO_HEIGHT) {
                for (int c = 0; c < columns && !cancel; c++) {
                    for (int r = 0; r < rows && !cancel; r++) {
                        // Column-major index; e.g. 7 children in 3 rows put children 3 to 5 in
                        // column 1 and child 6 alone in column 2.
                        int pos = c * rows + r;

                        if (pos < parent.getComponentCount()) {
                            tmp = parent.getComponent(pos);
                            tmp.setBounds(c * (maxWidth + hDist) + result[6] / 2, r * (maxHeight + vDist) + result[7] / 2, maxWidth, maxHeight);
                        } else {
                            cancel = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns total width, total height, columns, rows, cell width, cell height and the parent's
     * horizontal and vertical border insets, in that order; all stay zero when there are no
     * children or no grid fits.
     */
    private int[] calculateLayoutSize(Container parent) {
        Container main = parent.getParent();
        int[] ret = new int[8];

        if (parent.getComponentCount() > 0) {
            Dimension offsetSize = new Dimension(0, 0);

            if (parent instanceof JComponent) {
                Border border = ((JComponent) parent).getBorder();

                if (border != null) {
                    Insets insets = border.getBorderInsets(parent);

                    if (insets != null) {
                        offsetSize.width += insets.left + insets.right;
                        offsetSize.height += insets.top + insets.bottom;
                    }
                }
            }

            Dimension maxSize = new Dimension(0, 0);

            for (int i = 0; i < parent.getComponentCount(); i++) {
                Dimension prefSize = parent.getComponent(i).getPreferredSize();

                maxSize.width = Math.max(maxSize.width, prefSize.width);
                maxSize.height = Math.max(maxSize.height, prefSize.height);
            }

            int columns = -1;
            int rows = -1;

            // If every child reports a zero preferred width or height, no grid is formed and the
            // result stays all zero.
            if (maxSize.width > 0 && maxSize.height > 0) {
                // Adding one gap per cell lets n cells plus n-1 gaps be counted as n*(cell+gap) -
                // gap.
                maxSize.width += hDist;
                maxSize.height += vDist;

                if (growMode == GROW_TO_WIDTH) {
                    int width = main.getSize().width;

                    if (main instanceof JComponent) {
                        Border border = ((JComponent) main).getBorder();

                        if (border != null) {
                            Insets insets = border.getBorderInsets(main);

                            if (insets != null) {
                                width -= insets.left + insets.right;
                            }
                        }
                    }

                    // e.g. width 430, hDist 5, parent insets 10, cell 100+5: (430+5-10)/105 = 4
                    // columns, and 10 children then need 3 rows after rounding up.
                    columns = (width + hDist - offsetSize.width) / maxSize.width;

                    if (columns > 0) {
                        rows = (parent.getComponentCount() / columns);

                        if (parent.getComponentCount() % columns != 0) {
                            rows = rows + 1;
                        }
                    } else {
                        columns = 0;
                        rows = 0;
                    }
                } else if (growMode == GROW_TO_HEIGHT) {
                    int height = main.getSize().height;

                    if (main instanceof JComponent) {
                        Border border = ((JComponent) main).getBorder();

                        if (border != null) {
                            Insets insets = border.getBorderInsets(main);

                            if (insets != null) {
                                height -= insets.top + insets.bottom;
                            }
                        }
                    }

                    // With exactly two children the grid is fixed at two rows in one column,
                    // whatever height is available.
                    if (parent.getComponentCount() != 2) {
                        int snatchedHeight = 0;

                        for (int i = 0; i < this.heightSnatchers.size(); i++) {
                            snatchedHeight += ((JComponent) this.heightSnatchers.elementAt(i)).getHeight();
                        }

                        // e.g. height 300, snatched 50, vDist 4, no insets, cell 60+4:
                        // (300-50+4)/64 = 3 rows.
                        rows = (height - snatchedHeight + vDist - offsetSize.height) / maxSize.height;

                        if (rows > 0) {
                            // e.g. 5 children in 4 rows give 1 column plus 1 for the remainder;
                            // since 2*3 >= 5, rows drop to 3. With 7 children in 3 rows, 3*2 < 7,
                            // so rows stay 3.
                            columns = (parent.getComponentCount() / rows);

                            if (parent.getComponentCount() % rows != 0) {
                                columns = columns + 1;

                                // one row less only where the columns still hold all children
                                if (parent.getComponentCount() % rows == 1
                                        && columns * (rows - 1) >= parent.getComponentCount()) {
                                    rows = rows - 1;
                                }
                            }
                        } else {
                            rows = 0;
                            columns = 0;
                        }
                    } else {
                        rows = 2;
                        columns = 1;
                    }
                }
            }

            if (columns > 0 && rows > 0) {
                // Only a change of shape queues a re-layout, so repeated size queries with an
                // unchanged shape do not queue further runs.
                if (columns != this.prevColumns || rows != this.prevRows) {
                    this.prevColumns = columns;
                    this.prevRows = rows;

                    // Re-layout the enclosing container once the grid shape has changed
                    SwingUtilities.invokeLater(new Runnable() {
                        // Runs later on the event dispatch thread, after the current layout pass
                        // has returned, and revalidates, lays out and repaints the parent.
                        public void run() {
                            main.invalidate();
                            main.validate();
                            main.doLayout();
                            main.repaint();
                        }
                    });
                }

                // Only columns-1 gaps lie between cells, hence one hDist is removed; e.g. 4*105 -
                // 5 + 10 = 425.
                ret[0] = columns * maxSize.width - hDist + offsetSize.width;
                ret[1] = rows * maxSize.height - vDist + offsetSize.height;
                ret[2] = columns;
                ret[3] = rows;
                ret[4] = maxSize.width - hDist;
                ret[5] = maxSize.height - vDist;
                ret[6] = offsetSize.width;
                ret[7] = offsetSize.height;
            }
        }

        return ret;
    }
}
