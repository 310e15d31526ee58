/*
 * Puts a ControlsFX clearable text field into the shared text-input base, with an optional
 * selection callback and, through the third constructor, starting text.
 */
package uk.co.mivotor.utils.V.a;

import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.V.SelectionCallback;

public final class ClearableTextInput extends AbstractTextInput {
  public ClearableTextInput() {
    this(null);
  }

  public ClearableTextInput(SelectionCallback<String> callback) {
    super(TextFields.createClearableTextField(), callback);
  }

  public ClearableTextInput(String text, SelectionCallback<String> callback) {
    super(TextFields.createClearableTextField(), callback);
    setText(text);
  }
}
