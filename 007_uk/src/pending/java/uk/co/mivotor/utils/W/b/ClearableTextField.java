package uk.co.mivotor.utils.W.b;

import org.controlsfx.control.textfield.TextFields;
import uk.co.mivotor.utils.W.id647078399;

/**
 * Uses the ControlsFX clearable field; with no arguments the validator is null.
 */
public final class ClearableTextField extends id795471378 {

    public ClearableTextField() {
        this(null);
    }

    public ClearableTextField(id647078399<String> validator) {
        super(TextFields.createClearableTextField(), validator);
    }

    public ClearableTextField(String promptText, id647078399<String> validator) {
        super(TextFields.createClearableTextField(), validator);
        id(promptText);
    }
}
