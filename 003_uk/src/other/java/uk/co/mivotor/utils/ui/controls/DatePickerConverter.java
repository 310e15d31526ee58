package uk.co.mivotor.utils.ui.controls;

import java.time.DateTimeException;
import java.time.LocalDate;

import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

/**
 * Converts between the string and object representations
 * of a date picker's values
 */
final class DatePickerConverter extends StringConverter<LocalDate> {

    private final DatePicker datePicker;
    private final StringConverter<LocalDate> converter;

    DatePickerConverter(DatePicker datePicker) {
        this.datePicker = datePicker;
        // The picker's converter is captured once, so this wrapper should be installed after any
        // custom converter.
        this.converter = datePicker.getConverter();
    }

    /**
     * Returns null on a parse failure, but a converter result of null is replaced by the picker's
     * current value, so an empty input keeps the date.
     */
    private LocalDate parseDate(String string) {
        LocalDate result = null;
        try {
            // Try to parse the user string using the DatePicker's converter
            result = converter.fromString(string);
            if (result == null) {
                // If the user string yields a null value
                // fall back to the DatePicker's current value.
                result = datePicker.getValue();
            }
        } catch (DateTimeException ignored) {
            // If the parsing fails, a null value is returned.
        }
        return result;
    }

    @Override
    public LocalDate fromString(String string) {
        return parseDate(string);
    }

    @Override
    public String toString(LocalDate date) {
        // Simply use the underlying converter to get
        // the string representation of the date value.
        return converter.toString(date);
    }
}
