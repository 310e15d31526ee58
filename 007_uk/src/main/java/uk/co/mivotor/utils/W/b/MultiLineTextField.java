/*
 * Puts a multi-line text area, seeded with the given text, into the validated text input base
 * together with a change callback. The two-argument form passes no validator.
 */
package uk.co.mivotor.utils.W.b;

import javafx.scene.control.TextArea;
import uk.co.mivotor.utils.W.Validator;
import uk.co.mivotor.utils.bg.controls.FieldValidator;

public final class MultiLineTextField extends ValidatedTextInput {

    public MultiLineTextField(String text, Validator<String> validator, FieldValidator onChange) {
        super(new TextArea(text), validator, onChange);
    }

    public MultiLineTextField(String text, FieldValidator onChange) {
        super(new TextArea(text), null, onChange);
    }
}
