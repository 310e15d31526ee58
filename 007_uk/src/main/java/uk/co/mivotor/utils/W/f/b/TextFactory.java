/*
 * Creates an LCD-smoothed Text with the sf-text-flow style class; only BOLD adds the "bold" class,
 * and no font weight is set directly.
 */
package uk.co.mivotor.utils.W.f.b;

import javafx.scene.text.FontSmoothingType;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public final class TextFactory {
    public static Text createText(String text, FontWeight weight) {
        Text text1 = new Text(text);
        text1.setFontSmoothingType(FontSmoothingType.LCD);
        text1.getStyleClass().add("sf-text-flow");
        if (weight == FontWeight.BOLD) {
            text1.getStyleClass().add("bold");
        }
        return text1;
    }
}
