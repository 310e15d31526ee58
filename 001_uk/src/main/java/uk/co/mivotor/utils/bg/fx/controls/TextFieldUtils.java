/*
 * Sets a text field's text only when it differs, leaving the field untouched otherwise.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.control.TextField;

public final class TextFieldUtils {

  public static void setTextIfChanged(final TextField field, final String text) {
    if (!field.getText().equals(text)) {
      field.setText(text);
    }
  }

}
