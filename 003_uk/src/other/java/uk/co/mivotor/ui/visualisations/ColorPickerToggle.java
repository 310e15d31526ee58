/*
 * Keeps a color picker usable only while its check box is ticked, and exposes both controls.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;

/**
 * Enables / disables a color picker based on a check box status.
 */
public final class ColorPickerToggle
{
    private final ColorPicker colorPicker;
    private final CheckBox checkBox;

    public ColorPickerToggle(ColorPicker colorPicker, CheckBox checkBox)
    {
        this.colorPicker = colorPicker;
        this.checkBox = checkBox;
        // A bound property cannot be set directly, so change the check box, not the picker.
        colorPicker.disableProperty().bind(checkBox.selectedProperty().not());
    }

    public final ColorPicker getColorPicker()
    {
        return colorPicker;
    }

    public final CheckBox getCheckBox()
    {
        return checkBox;
    }
}
