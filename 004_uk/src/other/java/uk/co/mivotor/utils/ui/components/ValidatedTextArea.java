package uk.co.mivotor.utils.ui.components;

import javafx.scene.control.TextArea;

import uk.co.mivotor.utils.ui.Validators;

/**
 * Encapsulates a TextArea component along with a validation
 * dot or tick/cross, with a supplied validation method.
 */
public class ValidatedTextArea extends ValidatedTextInput {

    public ValidatedTextArea(Validators.Validator validator) {
        this(validator, IndicatorPosition.RIGHT);
    }

    public ValidatedTextArea(Validators.Validator validator, IndicatorPosition statusIndicatorPosition) {
        // The text area starts empty.
        this("", validator, statusIndicatorPosition);
    }

    public ValidatedTextArea(String defaultContent, Validators.Validator validator, IndicatorPosition statusIndicatorPosition) {
        // The TextArea is handed to ValidatedTextInput, which places the indicator at the given
        // position.
        super(new TextArea(defaultContent), validator, statusIndicatorPosition);
    }

}
