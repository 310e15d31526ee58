package uk.co.mivotor.utils.bg.controls;

import javafx.scene.Node;
import javafx.scene.control.TextField;

import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.ui.LabelFunction;

/**
 * Wraps a clearable text field in the validated input; a null label function is passed through
 * unchanged.
 */
public final class ClearableTextInput extends ValidatedTextInput {

  public ClearableTextInput() {
    this(null);
  }

  public ClearableTextInput(final LabelFunction<String> value) {
    super(TextFields.createClearableTextField(), value);
  }

  public ClearableTextInput(final String text, final LabelFunction<String> value) {
    super(TextFields.createClearableTextField(), value);
    // Text is set after the super constructor so the wrapped field exists first.
    this.setText(text);
  }

  /**
   * Shows or hides the field's clear button; the field starts with it shown.
   */
  public final void setClearable(final boolean clearable) {
    final Node clearButton = ((CustomTextField) input).getRight();
    if (clearButton != null) {
      // ControlsFX binds the button's visibility to the field's editable flag; unbound so that this holds.
      clearButton.visibleProperty().unbind();
      clearButton.managedProperty().unbind();
      clearButton.setVisible(clearable);
      clearButton.setManaged(clearable);
    }
  }

  public final TextField getTextField() {
    // The cast holds because every constructor supplies a clearable text field.
    return (TextField) input;
  }
}
