/*
 * Creates styled Text nodes for text flows, with LCD smoothing and a shared style class.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.scene.text.FontSmoothingType;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public final class TextFlowFontFactory {

    private TextFlowFontFactory() {
    }

    public static Text createText(final String string,
                                  final FontWeight fontWeight) {
        final Text text = new Text(string);
        text.setFontSmoothingType(FontSmoothingType.LCD);
        text.getStyleClass().add("sf-text-flow");

        // Bold is applied through a style class
        if (fontWeight == FontWeight.BOLD) {
            // Only BOLD adds a class; other weights, and null, add nothing to the node.
            text.getStyleClass().add("bold");
        }

        return text;
    }
}
