/*
 * Gives ValidatedTextInput a ControlsFX clearable text field, optionally with a validator, and
 * sets any default text only after the superclass constructor has finished.
 */
package uk.co.mivotor.utils.ui.components;

import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.ui.Validators;

/**
 * Encapsulates a text field with a valid data indicator
 *
 */
public class ValidatedTextField extends ValidatedTextInput {

	public ValidatedTextField() {
		super(TextFields.createClearableTextField());
	}

	public ValidatedTextField(Validators.Validator validator) {
		super(TextFields.createClearableTextField(), validator);
	}

	public ValidatedTextField(String defaultValue, Validators.Validator validator) {
		super(TextFields.createClearableTextField(), validator);
		setText(defaultValue);
	}
}
