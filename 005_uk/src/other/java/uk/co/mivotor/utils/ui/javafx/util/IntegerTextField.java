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
 * Text field that only accepts integer input within the given min and max bounds.
 *
 */
public class IntegerTextField {

    /**
     * The TextField is exposed through getNode; the value always comes from the parsed text.
     */
    private final TextField textField;

    private final int min;
    private final int max;
    private final Supplier<Integer> valueSupplier;
    private Callback callback;

    /**
     * Constructs a new IntegerTextField with provided min, max, and value supplier
     *
     * @param min
     * @param max
     * @param valueSupplier
     */
    public IntegerTextField(int min, int max, Supplier<Integer> valueSupplier) {
        this.min = min;
        this.max = max;
        this.valueSupplier = valueSupplier;

        // Creating the field calls valueSupplier once.
        textField = new TextField(Integer.toString(this.valueSupplier.get()));

        TextFormatter<Integer> formatter;
        formatter = new TextFormatter<>(
            new IntegerStringConverter(),
            getValue(),
            this::validateChange);

        textField.setTextFormatter(formatter);
        // invoke callback on input finish
        this.textField.focusedProperty().addListener((observable, oldVal, newVal) -> {
            if (this.textField.getText().isEmpty()) { // restore default
                this.setValue(this.valueSupplier.get());
                callback.call();
                return;
            }

            // only change value if different
            if (this.getValue() != this.valueSupplier.get()) {
                this.setValue(this.getValue());
                callback.call();
            }
        });
    }

    /**
     * Adds an on action handler to the text fields to invoke the provided action event when an action event occurs
     *
     * @param callback
     */
    public void setOnAction(Callback callback) {
        this.callback = callback;
        textField.setOnAction(e -> {
            // Use default value if none provided
            if (textField.getText() == null || textField.getText().isEmpty()) {
                textField.setText(Integer.toString(valueSupplier.get()));
            } else {
                callback.call();
            }
        });
    }

    /**
     * Returns value contained in the IntegerTextField
     *
     * @return value contained in the IntegerTextField
     */
    public int getValue() {
        // Throws NumberFormatException on empty text, which the formatter allows.
        return Integer.parseInt(this.textField.getText());
    }

    public void setValue(int value) {
        this.textField.setText(Integer.toString(value));
    }

    /**
     * Returns the node object of the IntegerTextField
     *
     * @return the node object of the IntegerTextField
     */
    public Node getNode() {
        return textField;
    }

    /**
     * Rejects changes whose new text is not a number within the min and max bounds.
     *
     * @param value the proposed change
     * @return the change, or null if it is rejected
     */
    private TextFormatter.Change validateChange(TextFormatter.Change value) {
        TextFormatter.Change newValue = value;
        // Empty text is accepted so the user can clear the field. Partly parsed text, such as
        // "12a", is rejected, as are values outside [min, max].
        if (value.isContentChange()) {
            // check whether the whole new text parses as a number
            ParsePosition parsePosition;
            parsePosition = new ParsePosition(0);

            Number number;
            number = NumberFormat.USER.parse(value.getControlNewText(), parsePosition);

            // The range check uses intValue, so huge numbers wrap before being compared.
            if (parsePosition.getIndex() < value.getControlNewText().length()
                // or is outside the allowed range
                ||
                (!newValue.getControlNewText().isEmpty() && (number == null || number.intValue() < min ||
                                                             number.intValue() > max))) {
                newValue = null;
            }

        }

        return newValue;
    }
}
