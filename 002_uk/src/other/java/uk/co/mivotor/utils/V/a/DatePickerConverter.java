/*
 * Parses picker text through the picker's own converter, falling back to the picker's current
 * value when that converter returns null, and formats dates through it unchanged.
 */
package uk.co.mivotor.utils.V.a;

import java.time.DateTimeException;
import java.time.LocalDate;

import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

final class DatePickerConverter extends StringConverter<LocalDate> {

    private final DatePicker datePicker;

    private final StringConverter<LocalDate> delegate;

    DatePickerConverter(DatePicker datePicker) {
        this.datePicker = datePicker;
        // Captured once here, so a converter set on the picker later, this one included, never
        // becomes the delegate.
        this.delegate = datePicker.getConverter();
    }

    private LocalDate parse(String s) {
        LocalDate result = null;
        try {
            if ((result = delegate.fromString(s)) == null) {
                result = datePicker.getValue();
            }
        } catch (DateTimeException e) {
            // Unparseable input yields null
        }
        return result;
    }

    @Override
    public final LocalDate fromString(String s) {
        return parse(s);
    }

    @Override
    public final String toString(LocalDate localDate) {
        return delegate.toString(localDate);
    }
}
