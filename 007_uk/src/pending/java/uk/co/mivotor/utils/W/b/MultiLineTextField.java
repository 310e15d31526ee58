package uk.co.mivotor.utils.W.b;

import javafx.scene.control.TextArea;
import uk.co.mivotor.utils.W.Validator;

/**
 * Text input backed by a TextArea; the second constructor passes null for the validator.
 */
public final class MultiLineTextField extends ValidatedTextInput {

    public MultiLineTextField(String text, Validator<String> validator, id950495942 onChange) {
        super(new TextArea(text), validator, onChange);
    }

    public MultiLineTextField(String text, id950495942 onChange) {
        super(new TextArea(text), null, onChange);
    }
}
