/*
 * Accepts a time of day when DateTimeFormatter.ISO_TIME reads the whole value, and the case flag
 * is unused.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * HH:MM
 *
 * 23:59
 */
public final class Time extends StructuredDataType
{
    Time()
    {
        super("Time");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        boolean validTime = false;
        try
        {
            // Two-digit hours and minutes are required, so 23:59 and 23:59:30+01:00 pass, while
            // 9:30 and 24:00 fail.
            DateTimeFormatter.ISO_TIME.parse(value);

            validTime = true;
        }
        catch (DateTimeParseException ignored)
        {
            // wrong format
        }

        return validTime;
    }
}
