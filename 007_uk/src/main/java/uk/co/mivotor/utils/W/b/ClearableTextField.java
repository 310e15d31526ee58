/*
 * Wraps a clearable text field from ControlsFX in the validated text input base, optionally with a
 * validator. The no-argument form passes a null validator.
 */
package uk.co.mivotor.utils.W.b;

import org.controlsfx.control.textfield.TextFields;
import uk.co.mivotor.utils.W.Validator;

public final class ClearableTextField extends ValidatedTextInput {

    public ClearableTextField() {
        this(null);
    }

    public ClearableTextField(Validator<String> validator) {
        super(TextFields.createClearableTextField(), validator);
    }

    public ClearableTextField(String promptText, Validator<String> validator) {
        super(TextFields.createClearableTextField(), validator);
        setText(promptText);
    }
}
