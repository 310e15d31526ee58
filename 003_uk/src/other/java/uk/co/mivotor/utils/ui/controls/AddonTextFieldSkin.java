package uk.co.mivotor.utils.ui.controls;

import impl.org.controlsfx.skin.CustomTextFieldSkin;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.TextField;

/**
 * Skin for the text field of a ClearableComboBox that shows the
 * combo box's clear button on the right side of the field.
 */
@SuppressWarnings("WeakerAccess")
final class AddonTextFieldSkin extends CustomTextFieldSkin {
    private ClearableComboBox decoration;

    /**
     * Java executes the assignment after super() regardless of source order, so rightProperty
     * returns null if the super constructor calls it.
     */
    AddonTextFieldSkin(ClearableComboBox d, TextField textField) {
        // Set before the super constructor, which already reads rightProperty().
        decoration = d;
        super(textField);
    }

    /**
     * Always a new, empty property: nothing is shown on the left side.
     */
    @SuppressWarnings("ResultOfObjectAllocationIgnored")
    public final ObjectProperty<Node> leftProperty() {
        // Each call creates a new property, so anything set on it is not kept.
        return new SimpleObjectProperty<>(this, "left");
    }

    /**
     * The Node to display on the right side: the clear button of the combo box.
     */
    public final ObjectProperty<Node> rightProperty() {
        // This is the combo box's own property, so changes to it show up in the skin.
        return decoration.clearButton;
    }
}
