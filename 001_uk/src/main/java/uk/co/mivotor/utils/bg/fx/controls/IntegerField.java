/*
 * Wraps a TextField that only accepts whole numbers within an inclusive range, and reports
 * committed edits through a callback. A TextFormatter filter vets every keystroke. Focus changes
 * and the Enter key reconcile the text with the value supplier before the callback runs.
 * setCallback must run before the field first gains or loses focus, because the focus listener
 * calls the callback without a check.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import java.text.ParsePosition;
import java.util.function.Supplier;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.converter.IntegerStringConverter;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Text field restricted to whole numbers from the constructor's minVal to maxVal.
 */
public final class IntegerField {
    private final int minValue;
    private final int maxValue;
    private final Supplier<Integer> valueSupplier;
    private final TextField textField;
    /**
     * Set by setCallback and shared by the focus listener and the Enter handler.
     */
    private Action callback;

    public IntegerField(final int minVal, final int maxVal, final Supplier<Integer> valueSupplier) {
        this.minValue = minVal;
        this.maxValue = maxVal;
        this.valueSupplier = valueSupplier;
        // The supplier is read here for the initial text, and read again each time the field is
        // reconciled.
        textField = new TextField(Integer.toString(this.valueSupplier.get()));

        final TextFormatter<Integer> formatter = new TextFormatter<>(new IntegerStringConverter(),
                                                               getValue(),
                                                               this::filter);

        textField.setTextFormatter(formatter);
        // Fires on both gaining and losing focus. An empty field is reset to the supplier's value.
        // Otherwise the callback runs only when the typed number differs from the supplier's,
        // after the text is rewritten through Integer.toString.
        textField.focusedProperty().addListener((ChangeListener<Boolean>)
                                                        (observable, oldValue, newValue) -> {
                                                            if (textField.getText().isEmpty()) {
                                                                setValue(this.valueSupplier.get());
                                                                callback.call();
                                                            } else {
                                                                if (getValue() != this.valueSupplier.get()) {
                                                                    setValue(getValue());
                                                                    callback.call();
                                                                }
                                                            }
                                                        });
    }

    public final void setCallback(final Action callback) {
        this.callback = callback;
        // On Enter, an empty field is refilled from the supplier without calling the callback.
        textField.setOnAction(event -> {
            if (textField.getText() == null || textField.getText().isEmpty()) {
                textField.setText(Integer.toString(this.valueSupplier.get()));
            } else {
                callback.call();
            }
        });
    }

    public final int getValue() {
        // Throws NumberFormatException on empty text, which the filter allows, so callers must
        // check for emptiness first.
        return Integer.parseInt(textField.getText());
    }

    public final void setValue(int value) {
        textField.setText(Integer.toString(value));
    }

    public final Node getNode() {
        return textField;
    }

    /**
     * Rejects any edit leaving unparsed characters or a value outside minValue to maxValue; an empty
     * field is allowed.
     */
    private TextFormatter.Change filter(TextFormatter.Change change) {
        if (change.isContentChange()) {
            final var parsePosition = new ParsePosition(0);
            final var newValue = NumberFormat.USER.parse(change.getControlNewText(), parsePosition);

            // Example with range 1 to 100: "150" parses fully but exceeds 100, so it is rejected.
            // An empty text leaves the index at 0, equal to its length, so it passes here, and the
            // emptiness check below lets it through. Returning null tells the TextFormatter to
            // drop the edit.
            if (parsePosition.getIndex() < change.getControlNewText().length()) {
                change = null;
            } else if (!change.getControlNewText().isEmpty() &&
                    (newValue == null || newValue.intValue() < minValue || newValue.intValue() > maxValue)) {
                change = null;
            }
        }

        return change;
    }
}
