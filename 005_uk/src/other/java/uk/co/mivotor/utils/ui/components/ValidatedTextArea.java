/*
 * A multi-line validated input backed by a TextArea holding the initial text, with the given
 * validator and indicator position passed to AbstractValidatedTextInput.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.scene.control.TextArea;

import uk.co.mivotor.utils.ui.Validators;

public class ValidatedTextArea extends AbstractValidatedTextInput {
    public ValidatedTextArea(final String initialValue, final Validators.Validator<String> validator,
                             final IndicatorPosition indicatorPosition) {
        super(new TextArea(initialValue), validator, indicatorPosition);
    }
}
