package uk.co.mivotor.utils.ui.javafx.util;

import java.text.ParsePosition;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.converter.IntegerStringConverter;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Wraps a {@link TextField} that has a {@link TextFormatter} that ensures that
 * the user can only enter integers between min and max. The supplied value is
 * restored if the text field has been left empty.
 */
public class IntegerTextField {

    private final int                   min;
    private final int                   max;
    private final Supplier<Integer> valueSupplier;
    private final TextField textField;

    private Callback callback;

    public IntegerTextField(int min, int max, Supplier<Integer> valueSupplier) {
        this.min = min;
        this.max = max;
        this.valueSupplier = valueSupplier;

        textField = new TextField(Integer.toString(this.valueSupplier.get()));
        TextFormatter<Integer> formatter =
                new TextFormatter<>(
                        new IntegerStringConverter(),
                        getValue(), this::filterChange);

        textField.setTextFormatter(formatter);
        textField.focusedProperty()
                .addListener((observable, oldValue, newValue) -> {
                    // Runs on focus gained and lost alike. callback is null until setOnAction is
                    // called, so a focus change before that throws.
                    if (textField.getText().isEmpty()) {
                        setValue(valueSupplier.get());
                        this.callback.call();
                    } else if (getValue() != valueSupplier.get()) {
                        setValue(getValue());
                        this.callback.call();
                    }
                });
    }

    public void setOnAction(Callback callback) {
        this.callback = callback;
        textField.setOnAction(event -> {
            // Enter on an empty field restores the supplied value without calling the callback.
            if (textField.getText() != null && !textField.getText().isEmpty()) {
                callback.call();
            } else {
                textField.setText(Integer.toString(valueSupplier.get()));
            }
        });
    }

    public int getValue() {
        // Throws NumberFormatException when the field is empty.
        return Integer.parseInt(textField.getText());
    }

    public void setValue(int value) {
        textField.setText(Integer.toString(value));
    }

    public Node getNode() {
        return textField;
    }

    private TextFormatter.Change filterChange(TextFormatter.Change change) {
        TextFormatter.Change result = change;

        if (change.isContentChange()) {
            ParsePosition parsePosition = new ParsePosition(0);
            Number newValue = NumberFormat.USER.parse(change.getControlNewText(),
                    parsePosition);

            // The parse must consume the whole text. Empty text is accepted so the user can clear
            // the field, but any non-empty value must lie between min and max inclusive.
            if (parsePosition.getIndex() < change.getControlNewText().length()
                    || !result.getControlNewText().isEmpty() &&
                       (newValue == null || newValue.intValue() < min
                        || newValue.intValue() > max)
            ) {
                // Reject the complete change if there are leftover characters
                // like 12abc that are not part of the value, or if the value
                // is out of range
                return null;
            }
        }
        return result;
    }
}
