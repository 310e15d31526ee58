package uk.co.mivotor.utils.config.ui.components;

import uk.co.mivotor.utils.config.ui.AdvancedConfigUI;

/**
 * Common utilities
 */
public final class Utils {

    private Utils() {
    }

    /** Vertical gap between components */
    public static final int V_GAP = 10;

    /** Horizontal gap between components */
    public static final int H_GAP = 10;

    /**
     * Computes the width of a single column in a multi-column layout
     *
     * @param columns number of columns in the pane
     * @param padding inner padding of pane
     * @return width of column
     */
    public static int columnWidth(int columns, int padding) {
        // Zero or negative columns are rejected, which also prevents division by zero below.
        if (columns <= 0) {
            throw new IllegalArgumentException();
        }
        // Example with a content width of 800, 3 columns and padding 5: 800 - 20 - 15 - 20 - 30 =
        // 715, and 715 / 3 = 238 after integer division. Padding counts twice per column, once for
        // each side.
        int w = AdvancedConfigUI.CONTENT_WIDTH;
        // subtract pane padding
        w -= 20;
        // subtract scroller
        w -= 15;
        // subtract inter column gaps
        w -= H_GAP * (columns - 1);
        // subtract paddings
        w -= (padding << 1) * columns;

        // column width
        return w / columns;
    }
}
