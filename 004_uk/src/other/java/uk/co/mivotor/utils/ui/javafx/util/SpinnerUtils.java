/*
 * Makes Integer and Double spinners editable with typed input. Each make method installs a
 * TextFormatter on the editor whose filter rejects edits that do not parse. It binds the value
 * factory's value to the formatter's value in both directions, so typed commits and arrow steps
 * update each other. It also sets a converter that falls back to the current value on bad text,
 * and adds a focus listener that refills a blank editor.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.text.ParseException;
import java.text.ParsePosition;

import javafx.application.Platform;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;
import javafx.util.converter.DoubleStringConverter;

import uk.co.mivotor.utils.utils.NumberFormat;

public class SpinnerUtils {

    private SpinnerUtils() {
    }

    public static void makeIntegerEditable(Spinner<Integer> spinner) {
        spinner.setEditable(true);

        // The integer path uses IntegerSpinnerConverter, which parses through NumberFormat.USER,
        // both in the formatter and on the value factory.
        TextFormatter<Integer> intTextFormatter = new TextFormatter<>(new IntegerSpinnerConverter(spinner),
                spinner.getValue(), SpinnerUtils::filterNumericChange);

        spinner.getEditor().setTextFormatter(intTextFormatter);
        spinner.getValueFactory().valueProperty().bindBidirectional(intTextFormatter.valueProperty());
        spinner.getValueFactory().setConverter(new IntegerSpinnerConverter(spinner));
        spinner.focusedProperty().addListener((evt, oldVal, newVal) -> restoreEmptyEditorText(spinner));
    }

    public static void makeDoubleEditable(Spinner<Double> spinner) {
        spinner.setEditable(true);

        // The double path uses DoubleStringConverter in the formatter but DoubleSpinnerConverter
        // on the value factory, so the two convert text by different rules.
        TextFormatter<Double> doubleTextFormatter = new TextFormatter<>(new DoubleStringConverter(),
                spinner.getValue(), SpinnerUtils::filterNumericChange);
        spinner.getEditor().setTextFormatter(doubleTextFormatter);
        spinner.getValueFactory().valueProperty().bindBidirectional(doubleTextFormatter.valueProperty());
        spinner.getValueFactory().setConverter(new DoubleSpinnerConverter(spinner));
        spinner.focusedProperty().addListener((evt, oldVal, newVal) -> restoreEmptyEditorText(spinner));
    }

    /**
     * Caret and selection changes pass through untouched. Empty text parses to index 0, which
     * equals its length, so clearing the editor is accepted and the substring below is never
     * reached with empty text. For example, with a ten-character text where parsing stops at index
     * 9, the first nine characters are reparsed, and the change is kept only if they parse in
     * full.
     */
    private static TextFormatter.Change filterNumericChange(TextFormatter.Change change) {
        if (change.isContentChange()) {
            ParsePosition parsePosition = new ParsePosition(0);
            String controlNewText = change.getControlNewText();
            NumberFormat.USER.parse(controlNewText, parsePosition);

            // Reject the change unless the text, or the text without its last character, parses fully
            if (parsePosition.getIndex() != controlNewText.length()) {
                String controlNewTextWithRemovedLastChar = controlNewText.substring(0, controlNewText.length() - 1);

                parsePosition.setIndex(0);
                NumberFormat.USER.parse(controlNewTextWithRemovedLastChar, parsePosition);
                if (parsePosition.getIndex() != controlNewTextWithRemovedLastChar.length()) {
                    return null;
                }
            }
        }
        return change;
    }

    /**
     * This runs on focus gain and loss alike. Blank text is replaced with the value's toString
     * rather than its converter form.
     */
    private static void restoreEmptyEditorText(Spinner<?> spinner) {
        if (spinner.getEditor().getText().trim().isEmpty()) {
            spinner.getEditor().setText(spinner.getValue().toString());
        }
    }


    private static final class IntegerSpinnerConverter extends StringConverter<Integer> {
        private final Spinner<Integer> spinner;

        public IntegerSpinnerConverter(Spinner<Integer> spinner) {
            this.spinner = spinner;
        }

        /**
         * On a parse failure the previous value is returned unchanged and the editor text is reset
         * to it. selectAll is deferred with runLater so that it runs after the current event has
         * finished.
         */
        private Integer parseValue(String text) {
            Integer result = spinner.getValue();
            try {
                result = NumberFormat.USER.parse(text).intValue();
            } catch (ParseException e) {
                spinner.getEditor().setText((spinner.getValue()).toString());
                Platform.runLater(() -> spinner.getEditor().selectAll());
            }
            return result;
        }

        @Override
        public final Integer fromString(String text) {
            return parseValue(text);
        }

        @Override
        public final String toString(Integer value) {
            if (value == null) {
                return "0";
            }
            return NumberFormat.USER.format(value);
        }
    }

    private static final class DoubleSpinnerConverter extends StringConverter<Double> {
        private final Spinner<Double> spinner;

        public DoubleSpinnerConverter(Spinner<Double> spinner) {
            this.spinner = spinner;
        }

        /**
         * Parsing uses Double.valueOf. Unlike the integer converter, this one selects the reset
         * text immediately on failure.
         */
        private Double parseValue(String text) {
            Double result = spinner.getValue();
            try {
                result = Double.valueOf(text);
            } catch (NumberFormatException e) {
                spinner.getEditor().setText((spinner.getValue()).toString());
                spinner.getEditor().selectAll();
            }

            return result;
        }

        @Override
        public final Double fromString(String text) {
            return parseValue(text);
        }

        @Override
        public final String toString(Double value) {
            if (value == null) {
                return "0";
            }
            return value.toString();
        }
    }
}
