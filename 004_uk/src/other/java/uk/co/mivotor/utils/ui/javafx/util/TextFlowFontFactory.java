/*
 * Creates a Text node for rich-text flows with LCD smoothing, the given fill and the sf-text-flow
 * style class. Weight is expressed only through the bold style class, which is added for
 * FontWeight.BOLD, so any other weight adds nothing.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.scene.paint.Color;
import javafx.scene.text.FontSmoothingType;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class TextFlowFontFactory {

    private TextFlowFontFactory() {
    }

    public static Text createText(String text, FontWeight weight, Color color) {
        Text currentText;

        (currentText = new Text(text)).setFontSmoothingType(FontSmoothingType.LCD);
        currentText.getStyleClass().add("sf-text-flow");
        if (weight == FontWeight.BOLD) {
            currentText.getStyleClass().add("bold");
        }
        currentText.setFill(color);
        return currentText;
    }
}
