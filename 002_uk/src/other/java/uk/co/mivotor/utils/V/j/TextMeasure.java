package uk.co.mivotor.utils.V.j;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * A helper class to measure the width of a text with margins.
 *
 */
public final class TextMeasure {

    /**
     * Uses the default font and adds 60 to the width, then rounds.
     */
    public static int widthWithMargin(final String pText) {
        return (int) Math.round(new Text(pText).getLayoutBounds().getWidth() + 60);
    }

    /**
     * Rounds to the nearest whole pixel.
     */
    public static int widthAtSize(final String pText, final int pSize) {
        Text text;
        (text = new Text(pText)).setFont(new Font(pSize));
        return (int) Math.round(text.getLayoutBounds().getWidth());
    }
}
