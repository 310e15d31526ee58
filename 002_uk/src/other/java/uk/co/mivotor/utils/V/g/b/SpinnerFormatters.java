/*
 * Makes JavaFX Spinners editable with typed number entry. A TextFormatter combines a number
 * converter, the spinner's current value and a shared change filter. The formatter's value is
 * bound both ways to the value factory, so typed and stepped values stay in sync. A focus listener
 * puts the current value back whenever the editor is left blank.
 */
package uk.co.mivotor.utils.V.g.b;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javafx.scene.control.Spinner;
import javafx.scene.control.TextFormatter;

import uk.co.mivotor.utils.utils.id1822181302;

public final class SpinnerFormatters {

    /**
     * Uses the shared format id1822181302.id142006137 as the default NumberFormat.
     */
    public static void setUpIntegerSpinner(final Spinner<Integer> spinner) {
        setUpIntegerSpinner(spinner, id1822181302.id142006137);
    }

    public static void setUpIntegerSpinner(final Spinner<Integer> spinner, final NumberFormat numberFormat) {
        spinner.setEditable(true);
        // The converter turns editor text into an Integer and back using numberFormat. The initial
        // value is taken from the spinner before the binding below is made.
        final var formatter = new TextFormatter<>(
            new id1702790497(spinner, numberFormat),
            spinner.getValue(),
            SpinnerFormatters::filter
        );
        spinner.getEditor().setTextFormatter(formatter);
        // Binding in both directions means arrow-button steps update the editor text and committed
        // edits update the spinner value.
        spinner.getValueFactory().valueProperty().bindBidirectional(formatter.valueProperty());
        spinner.getValueFactory().setConverter(new id1702790497(spinner, numberFormat));
        // The listener fires on both gaining and losing focus. Each time it only acts if the
        // editor text is blank.
        spinner.focusedProperty().addListener((property, oldValue, newValue) -> restoreEmptyText(spinner));
    }

    public static void setUpDoubleSpinner(final Spinner<Double> spinner) {
        spinner.setEditable(true);
        final var formatter = new TextFormatter<>(
            new id1491090013(spinner),
            spinner.getValue(),
            SpinnerFormatters::filter
        );
        spinner.getEditor().setTextFormatter(formatter);
        spinner.getValueFactory().valueProperty().bindBidirectional(formatter.valueProperty());
        spinner.getValueFactory().setConverter(new id1491090013(spinner));
        spinner.focusedProperty().addListener((property, oldValue, newValue) -> restoreEmptyText(spinner));
    }

    /**
     * The filter accepts an edit when the whole new text parses with id1822181302.id142006137, or
     * when all but its last character does. Otherwise it rejects the edit by returning null. This
     * format is used even when setUpIntegerSpinner was given another format. Example: "12x" stops
     * parsing at index 2 of 3, but "12" parses fully, so the edit is kept. "12xy" fails both
     * checks and is rejected.
     */
    private static TextFormatter.Change filter(final TextFormatter.Change change) {
        final var output = change;
        if (change.isContentChange()) {
            final var newText = change.getControlNewText();
            final var currentParsePosition = new ParsePosition(0);
            id1822181302.id142006137.parse(newText, currentParsePosition);

            // Empty text parses to index 0, which equals its length, so this branch only runs for
            // non-empty text and the substring below never gets a negative end.
            if (currentParsePosition.getIndex() != newText.length()) {
                final var initialText = newText.substring(0, newText.length() - 1);

                currentParsePosition.setIndex(0);
                id1822181302.id142006137.parse(initialText, currentParsePosition);

                if (currentParsePosition.getIndex() != initialText.length()) {
                    return null;
                }
            }
        }

        return output;
    }

    /**
     * A blank editor, for example after the user deletes everything, is refilled with the value's
     * toString.
     */
    private static void restoreEmptyText(final Spinner<?> spinner) {
        if (spinner.getEditor().getText().trim().isEmpty()) {
            spinner.getEditor().setText(spinner.getValue().toString());
        }
    }
}
