/*
 * Turns JavaFX spinners into number fields that accept typed input. Each spinner gets a
 * TextFormatter that filters keystrokes and a converter that turns editor text into the value. A
 * two-way binding links the formatter value and the value factory value, so typing and arrow steps
 * update each other. A focus listener puts the current value back into an editor that was left
 * blank.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.text.ParseException;
import java.text.ParsePosition;

import javafx.application.Platform;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class SpinnerUtils {

    private SpinnerUtils() {
    }

    public static void makeIntegerEditable(final Spinner<Integer> spinner) {
        makeIntegerEditable(spinner, NumberFormat.USER);
    }

    public static void makeIntegerEditable(final Spinner<Integer> spinner,
                                           final java.text.NumberFormat format) {
        spinner.setEditable(true);
        final TextFormatter<Integer> formatter = new TextFormatter<>(
              new IntegerConverter(spinner, format),
              spinner.getValue(),
              SpinnerUtils::filterChange);
        spinner.getEditor().setTextFormatter(formatter);
        // Because the binding runs both ways, a committed edit sets the spinner value and an arrow
        // step rewrites the editor text through the converter.
        spinner.getValueFactory().valueProperty().bindBidirectional(
              formatter.valueProperty());
        // The value factory gets its own converter instance, which it uses to show stepped values
        // in the same number format.
        spinner.getValueFactory().setConverter(new IntegerConverter(spinner, format));
        spinner.focusedProperty().addListener(
              (ob, wasFocused, focused) -> {
                  restoreEmptyEditorText(spinner);
              });
    }

    public static void makeDoubleEditable(final Spinner<Double> spinner) {
        spinner.setEditable(true);
        final TextFormatter<Double> formatter = new TextFormatter<>(
              new DoubleConverter(spinner),
              spinner.getValue(),
              SpinnerUtils::filterChange);
        spinner.getEditor().setTextFormatter(formatter);
        spinner.getValueFactory().valueProperty().bindBidirectional(
              formatter.valueProperty());
        spinner.getValueFactory().setConverter(new DoubleConverter(spinner));
        spinner.focusedProperty().addListener(
              (ob, wasFocused, focused) -> {
                  restoreEmptyEditorText(spinner);
              });
    }

    /**
     * Checks every content edit against NumberFormat.USER; caret and selection changes pass
     * through unchanged. An edit is kept if the whole new text parses, or if all of it but the
     * last character parses; returning null rejects it. If the format reads 12 fully, typing a
     * gives 12a, which fails, but 12 parses, so the edit is kept; a further b gives 12ab, whose
     * prefix 12a fails, so it is rejected. A one-character text is always kept, because the empty
     * prefix counts as fully parsed.
     */
    private static TextFormatter.Change filterChange(
          final TextFormatter.Change change) {
        TextFormatter.Change resultChange = change;
        if (change.isContentChange()) {
            final String newText = change.getControlNewText();
            final ParsePosition parsePosition = new ParsePosition(0);
            final java.text.NumberFormat format = NumberFormat.USER;
            format.parse(newText, parsePosition);
            if (parsePosition.getIndex() != newText.length()) {
                final String oldText = newText.substring(0, newText.length() - 1);
                parsePosition.setIndex(0);
                format.parse(oldText, parsePosition);
                if (parsePosition.getIndex() != oldText.length()) {
                    resultChange = null;
                }
            }
        }
        return resultChange;
    }

    /**
     * Because of the trim, an editor that holds only spaces also counts as blank.
     */
    private static void restoreEmptyEditorText(final Spinner<?> spinner) {
        if (spinner.getEditor().getText().trim().isEmpty()) {
            spinner.getEditor().setText(spinner.getValue().toString());
        }
    }

    private static final class IntegerConverter extends StringConverter<Integer> {

        private final Spinner<Integer> spinner;
        private final java.text.NumberFormat format;

        public IntegerConverter(final Spinner<Integer> spinner,
                                final java.text.NumberFormat format) {
            this.spinner = spinner;
            this.format = format;
        }

        /**
         * Starts from the spinner's current value, so a parse failure leaves the value unchanged.
         */
        private Integer parseValue(final String string) {
            Integer value = spinner.getValue();
            try {
                // Format.parse reads only a leading number, so committed text 12a gives 12; only
                // text with no leading number throws.
                value = format.parse(string).intValue();
            } catch (final ParseException e) {
                // If the input is unparseable, reset the spinner text back
                // to its value
                spinner.getEditor().setText(spinner.getValue().toString());
                // Select all text after resetting it
                Platform.runLater(() -> spinner.getEditor().selectAll());
            }
            return value;
        }

        @Override
        public final Integer fromString(final String string) {
            return parseValue(string);
        }

        @Override
        public final String toString(final Integer value) {
            // A null value is shown as 0 instead of being passed to the format.
            return (value == null) ? "0" : format.format(value);
        }
    }

    private static final class DoubleConverter extends StringConverter<Double> {

        private final Spinner<Double> spinner;

        public DoubleConverter(final Spinner<Double> spinner) {
            this.spinner = spinner;
        }

        private Double parseValue(final String string) {
            Double value = spinner.getValue();
            try {
                // Double.valueOf needs the whole trimmed string to be a number, so 1.5x fails and
                // the editor is reset; here the selection happens at once rather than through
                // Platform.runLater.
                value = Double.valueOf(string);
            } catch (final NumberFormatException nfe) {
                // If the input is unparseable, reset the spinner text back to
                // its value
                spinner.getEditor().setText(spinner.getValue().toString());
                // Select all text after resetting it
                spinner.getEditor().selectAll();
            }
            return value;
        }

        @Override
        public final Double fromString(final String string) {
            return parseValue(string);
        }

        @Override
        public final String toString(final Double value) {
            return (value == null) ? "0" : value.toString();
        }
    }
}
