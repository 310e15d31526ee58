/*
 * Accepts a time of day when the ISO_TIME formatter can parse it, turning a parse failure into
 * false.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class TimeValidator extends Rule2 {
    public TimeValidator() {
        super("Time");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        boolean result;
        try {
            // ISO_TIME takes "10:15", "10:15:30" or "10:15:30+01:00" but rejects "10am"; the
            // parsed result is discarded, since only success matters.
            DateTimeFormatter.ISO_TIME.parse(value);
            result = true;
        } catch (DateTimeParseException e) {
            result = false;
        }
        return result;
    }
}
