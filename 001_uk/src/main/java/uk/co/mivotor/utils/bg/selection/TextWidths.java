/*
 * Estimates a column width as the text's laid-out pixel width plus 60, rounded.
 */
package uk.co.mivotor.utils.bg.selection;

import javafx.scene.text.Text;

public final class TextWidths {

    public static int measureWidth(String text) {
        Text measure = new Text(text);
        return (int) Math.round(measure.getLayoutBounds().getWidth() + 15 + 15 + 15 + 15);
    }
}
