/*
 * Validated text input backed by a TextArea, with an optional label.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.scene.control.TextArea;

import uk.co.mivotor.utils.ui.LabelFunction;

/**
 * Titled TextArea with validation.
 */
public final class TextAreaField extends ValidatedTextInput {

  public TextAreaField(String input, LabelFunction<String> label, FieldValidator validator) {
    super(new TextArea(input), label, validator);
  }

  public TextAreaField(String input, FieldValidator validator) {
    // Same as above, but with no label.
    super(new TextArea(input), null, validator);
  }

  /**
   * The cast holds because both constructors pass a TextArea as the input.
   */
  public void setWrapText(boolean wrapText) {
    ((TextArea) input).setWrapText(wrapText);
  }
}
