/*
 * A single-line validated input backed by a ControlsFX clearable text field. When initial text is
 * given, it is set only after the superclass has been built with the validator.
 */
package uk.co.mivotor.utils.ui.components;

import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.ui.Validators;

public class ValidatedTextField extends AbstractValidatedTextInput {
    public ValidatedTextField() {
        // Passes a null validator.
        this(null);
    }

    public ValidatedTextField(final Validators.Validator<String> validator) {
        super(TextFields.createClearableTextField(), validator);
    }

    public ValidatedTextField(final String initialValue, final Validators.Validator<String> validator) {
        super(TextFields.createClearableTextField(), validator);
        setText(initialValue);
    }
}
