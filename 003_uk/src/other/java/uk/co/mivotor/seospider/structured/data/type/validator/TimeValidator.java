package uk.co.mivotor.seospider.structured.data.type.validator;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class TimeValidator extends SchemaTerm {
    TimeValidator() {
        super("Time");
    }

    @Override
    public final boolean matches2(String value, boolean isCaseSensitive) {
        boolean result;
        try {
            // ISO_TIME accepts "10:30" and "10:30:00+01:00", but rejects a bare date or the
            // compact form "1030".
            DateTimeFormatter.ISO_TIME.parse(value);
            result = true;
        } catch (DateTimeParseException e) {
            result = false;
        }
        return result;
    }
}
