/*
 * Measures the rendered width of a string by laying it out in an off-screen JavaFX Text node.
 */
package uk.co.mivotor.utils.ui.table;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Helper class for determining width of string if displayed as text.
 */
public class TextWidthHelpers {
    private TextWidthHelpers() {
    }

    public static int calculateWidthFromText(String text) {
        Text helper = new Text(text);
        // This uses the default font and adds a fixed 40 to the measured width before rounding.
        return (int) Math.round(helper.getLayoutBounds().getWidth() + 40);
    }

    public static int calculateWidthFromText(String text, int fontSize) {
        Text helper = new Text(text);
        // This uses the default font family at the given size, with no padding added.
        helper.setFont(new Font(fontSize));
        return (int) Math.round(helper.getLayoutBounds().getWidth());
    }
}
