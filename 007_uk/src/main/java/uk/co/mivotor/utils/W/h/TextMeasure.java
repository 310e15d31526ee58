/*
 * Measures the rendered width of text in whole pixels by laying out a throwaway Text node.
 */
package uk.co.mivotor.utils.W.h;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

public final class TextMeasure {

    public static int measureWidth(final String text) {
        final Text textNode = new Text(text);
        // Adds 60 pixels to the width in the default font, so text 100 pixels wide yields 160.
        return (int) Math.round(textNode.getLayoutBounds().getWidth() + 60);
    }

    public static int measureWidth(final String text, final int fontSize) {
        final Text node = new Text(text);
        node.setFont(new Font(fontSize));
        return (int) Math.round(node.getLayoutBounds().getWidth());
    }
}
