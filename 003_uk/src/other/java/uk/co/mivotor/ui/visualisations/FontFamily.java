/*
 * Pairs a font family name with a Font built from it, so a Label can show the name drawn in its
 * own family.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.scene.control.Label;
import javafx.scene.text.Font;

public final class FontFamily {

    private final String name;
    private final Font font;

    public FontFamily(String name) {
        this.name = name;
        // The Font is made once here and shared by every label that createLabel returns.
        this.font = Font.font(name);
    }

    public final String getName() {
        return this.name;
    }

    public final Label createLabel() {
        var label = new Label(name);
        label.setFont(this.font);
        return label;
    }

    @Override
    public final String toString() {
        // List and combo controls show the plain family name through this.
        return this.name;
    }
}
