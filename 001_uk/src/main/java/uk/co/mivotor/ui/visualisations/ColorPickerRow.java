/*
 * Pairs a colour picker with a check box and keeps the picker disabled whenever the box is
 * unticked.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;

public final class ColorPickerRow {
    private final ColorPicker colorPicker;
    private final CheckBox checkBox;

    public ColorPickerRow(ColorPicker colorPicker, CheckBox checkBox) {
        this.colorPicker = colorPicker;
        this.checkBox = checkBox;

        // Binding the disabled property means it cannot also be set directly; JavaFX throws if a
        // bound property is set.
        colorPicker.disableProperty().bind((ObservableValue<Boolean>) checkBox.selectedProperty().not());
    }

    public final ColorPicker getColorPicker() {
        return colorPicker;
    }

    public final CheckBox getCheckBox() {
        return checkBox;
    }
}
