/*
 * Sets a text field's text only when it differs from the given value, and leaves equal text
 * untouched.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.scene.control.TextField;

public final class TextFieldUtils {

    private TextFieldUtils() {
    }

    public static void updateIfChanged(final TextField textField,
                                       final String value) {
        if (!textField.getText().equals(value)) {
            textField.setText(value);
        }
    }
}
