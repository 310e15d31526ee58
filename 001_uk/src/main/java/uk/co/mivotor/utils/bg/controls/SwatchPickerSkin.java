package uk.co.mivotor.utils.bg.controls;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.skin.ColorPickerSkin;

/**
 * Colour picker skin of the palette editor rows: the button shows the colour swatch alone, without
 * the colour's name, so every row keeps the same narrow width.
 */
final class SwatchPickerSkin extends ColorPickerSkin {

    SwatchPickerSkin(ColorPicker picker) {
        // The superclass builds the display node, so it can only be read after this call.
        super(picker);
        // The display node is the label holding the swatch graphic and the colour name.
        if (getDisplayNode() instanceof Labeled label) {
            // Hides the colour name text but keeps the swatch graphic; any other kind of display
            // node is left as it is.
            label.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        }
    }
}
