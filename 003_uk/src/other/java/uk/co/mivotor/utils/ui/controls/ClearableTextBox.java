package uk.co.mivotor.utils.ui.controls;

import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.ui.ChangeHandler;

/**
 * {@link ValidatedTextInput} that uses {@code org.controlsfx.control.textfield.TextFields.createClearableTextField}
 * to create its input field.
 *
 */
public final class ClearableTextBox extends ValidatedTextInput {

    /** Builds a {@code ClearableTextBox}. */
    public ClearableTextBox() {
        // A null handler is passed through, so no change notifications are sent.
        this(null);
    }

    /**
     * Builds a {@code ClearableTextBox}.
     *
     * @param handler the {@link ChangeHandler} to handle any notifications when the text value changes.
     */
    public ClearableTextBox(final ChangeHandler<String> handler) {
        super(TextFields.createClearableTextField(), handler);
    }

    /**
     * Builds a {@code ClearableTextBox}.
     *
     * @param text    the initial text.
     * @param handler the {@link ChangeHandler} to handle any notifications when the text value changes.
     */
    public ClearableTextBox(final String text, final ChangeHandler<String> handler) {
        super(TextFields.createClearableTextField(), handler);
        // The text is set after super has attached the handler, so the handler may see this
        // initial value.
        this.setText(text);
    }
}
