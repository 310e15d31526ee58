/*
 * Makes an Integer spinner editable with formatted text. bindFormat puts a TextFormatter on the
 * editor, with NumberFormatConverter as its converter and filterChange as its filter. It then
 * links the formatter's value to the spinner's value factory and restores blank text when focus
 * changes. The spinner must already have a value factory.
 */
package uk.co.mivotor.utils.W.f.b;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javafx.scene.control.Spinner;
import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

import uk.co.mivotor.utils.utils.NumberFormatter;

public final class SpinnerFormatting {

    /**
     * Makes the spinner editable and shows its value with the given number format.
     *
     * @param s      spinner not null
     * @param format not null
     */
    public static void bindFormat(Spinner<Integer> s, NumberFormat format) {
        s.setEditable(true);

        StringConverter<Integer> converter = new NumberFormatConverter(s, format);

        Integer value = s.getValue();

        // The formatter starts from the spinner's current value; changes its filter rejects never
        // reach the editor.
        TextFormatter<Integer> textFormatter = new TextFormatter<>(converter, value, SpinnerFormatting::filterChange);

        s.getEditor().setTextFormatter(textFormatter);

        // A bidirectional binding, so committed typing updates the spinner and arrow steps update
        // the editor.
        s.getValueFactory().valueProperty().bindBidirectional(textFormatter.valueProperty());

        s.getValueFactory().setConverter(new NumberFormatConverter(s, format));

        // Fires on both focus gain and loss, so a cleared editor is refilled with the current
        // value.
        s.focusedProperty().addListener((observable, oldValue, newValue) -> commitEmptyText(s));
    }

    private static void commitEmptyText(Spinner<?> s) {
        if (s.getEditor().getText().trim().isEmpty()) {
            s.getEditor().setText(s.getValue().toString());
        }
    }

    private static TextFormatter.Change filterChange(TextFormatter.Change t) {
        if (t.isContentChange()) {
            String controlNewText = t.getControlNewText();

            ParsePosition parsePosition = new ParsePosition(0);
            NumberFormat nf = NumberFormatter.NUMBER_FORMAT;
            // Uses the shared format from NumberFormatter, not the format passed to bindFormat.
            nf.parse(controlNewText, parsePosition);
            // When parsing stops short, the text minus its last character is tried. "12a" reduces
            // to "12", which parses fully and is accepted. "1ab" reduces to "1a", which fails, so
            // null is returned and the edit is rejected.
            if (parsePosition.getIndex() != controlNewText.length()) {
                String newReducedText = controlNewText.substring(0, controlNewText.length() - 1);
                parsePosition.setIndex(0);
                nf.parse(newReducedText, parsePosition);
                if (parsePosition.getIndex() != newReducedText.length()) {
                    return null;
                }
            }
        }
        return t;
    }
}
