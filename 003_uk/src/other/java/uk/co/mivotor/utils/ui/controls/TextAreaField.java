package uk.co.mivotor.utils.ui.controls;

import javafx.scene.control.TextArea;

import uk.co.mivotor.utils.ui.ChangeHandler;

/**
 * A control that supports the display of a multi-line text field.
 */
@SuppressWarnings("WeakerAccess")
public final class TextAreaField extends ValidatedTextInput {

    /**
     * The handler and dock side are passed unchanged to ValidatedTextInput, which wraps a TextArea
     * holding the given value.
     */
    public TextAreaField(String value, ChangeHandler<String> handler, DockSide dockSide) {
        super(new TextArea(value), handler, dockSide);
    }
}
