package uk.co.mivotor.utils.ui.javafx.util;

import javafx.scene.Node;

import org.controlsfx.tools.Borders;

/**
 * Static helpers for titled line borders.
 */
public final class BorderUtils {

    // Prevent instantiation
    private BorderUtils() {
    }

    /**
     * Wraps a node in a line border. The title passed in will appear at the top of the border.
     * 
     * @param title
     * @param nodeToWrap
     * @return a {@link Node} that represents a border around the specified {@link Node}
     */
    public static Node wrapNode(String title, Node nodeToWrap) {
        final Node retval;

        // The extra top inner padding of 10 leaves room for the title drawn on the border line.
        retval = Borders.wrap(nodeToWrap)
                .lineBorder()
                .title(title)
                .innerPadding(10D, 5D, 5D, 5D)
                .outerPadding(5D, 0D, 0D, 0D)
                .buildAll();

        return retval;
    }

}
