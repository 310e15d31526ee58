/*
 * Creates LCD-smoothed Text nodes styled for text flows, marking bold ones with a CSS class.
 */
package uk.co.mivotor.utils.V.g.b;

import javafx.scene.text.FontSmoothingType;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public final class Texts {
    public static Text createText(final String string, final FontWeight weight) {
        final var text = new Text(string);
        text.setFontSmoothingType(FontSmoothingType.LCD);
        text.getStyleClass().add("sf-text-flow");
        // Only FontWeight.BOLD adds the "bold" class. Other heavy weights such as EXTRA_BOLD get
        // no extra class, and the weight is never set on the font itself.
        if (weight == FontWeight.BOLD) {
            text.getStyleClass().add("bold");
        }
        return text;
    }
}
