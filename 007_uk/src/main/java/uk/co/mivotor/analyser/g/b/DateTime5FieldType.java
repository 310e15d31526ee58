/*
 * Parses US-style 12-hour timestamps such as 06/18/2024 4:55:00 pm into a TIMESTAMP_MILLIS value,
 * using one shared formatter in both parse and isValid to decide which text is accepted.
 */
package uk.co.mivotor.analyser.g.b;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Locale;

final class DateTime5FieldType extends AbstractFieldType
{
    /**
     * Case-insensitive parsing lets both pm and PM match the a marker, and Locale.US fixes the
     * AM/PM text; h is a 1-12 clock hour, so 4:55:00 pm resolves to 16:55:00.
     */
    private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .appendPattern("MM/dd/yyyy h:mm:ss a")
            .toFormatter(Locale.US);

    @SuppressWarnings("UnusedVariable")
    private DateTimeParseException parseException = null;

    DateTime5FieldType()
    {
        super(
                ColumnType.TIMESTAMP_MILLIS,
                "DateTime5FieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.date_time"),
                "06/18/2024 4:55:00 pm",
                Collections.emptyList(),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        long timestamp = 0L;

        try
        {
            // On a match the local date-time is converted by DateTimeUtils; on failure the error
            // is reported and the initial 0 is still passed to timestampMillis below.
            final var dateTime = LocalDateTime.parse(text, FORMATTER);
            timestamp = uk.co.mivotor.utils.utils.DateTimeUtils.toEpochMillis(dateTime);
        }
        catch (final DateTimeParseException dtpe)
        {
            parseException = dtpe; // kept for diagnosis
            reportError(callback, text);
        }

        callback.timestampMillis(timestamp);
    }

    @Override
    public final boolean isValid(final String text)
    {
        boolean valid = false;

        try
        {
            FORMATTER.parse(text);
            valid = true;
        }
        catch (final DateTimeParseException pe)
        {
            parseException = pe; // kept for diagnosis
        }

        return valid;
    }
}
