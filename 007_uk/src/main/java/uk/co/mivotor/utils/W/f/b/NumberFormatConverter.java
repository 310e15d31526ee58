/*
 * Converts between a spinner's editor text and Integer values with a given NumberFormat.
 */
package uk.co.mivotor.utils.W.f.b;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.application.Platform;
import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

final class NumberFormatConverter extends StringConverter<Integer> {

    private final Spinner<Integer> spinner;
    private final NumberFormat format;

    public NumberFormatConverter(Spinner<Integer> spinner, NumberFormat format) {
        this.spinner = spinner;
        this.format = format;
    }

    /**
     * Starts from the spinner's current value so unparsable text keeps that value.
     */
    private Integer parse(String v) {
        Integer result = spinner.getValue();
        try {
            result = format.parse(v)
                    .intValue();
        } catch (ParseException e) {
            // On a parse failure the editor is reset to the current value, and its text is
            // selected on a later pulse so the user can retype at once.
            spinner.getEditor()
                    .setText(spinner.getValue()
                            .toString());
            Platform.runLater(() -> spinner.getEditor()
                    .selectAll());
        }
        return result;
    }

    private String format(Integer v) {
        // A null value is shown as "0" instead of being passed to the format.
        if (v == null) {
            return "0";
        }
        return format.format(v);
    }

    @Override
    public final Integer fromString(String string) {
        return parse(string);
    }

    @Override
    public final String toString(Integer object) {
        return format(object);
    }
}
