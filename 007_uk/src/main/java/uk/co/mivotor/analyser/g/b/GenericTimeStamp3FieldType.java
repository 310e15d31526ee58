package uk.co.mivotor.analyser.g.b;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.Collections;
import java.util.Locale;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Field type for timestamps with a space between date and time and a space before the time zone.
 * <p>
 * This handler recognises timestamp values like {@code "2011-12-03 10:15:30 +0000"},
 * supporting optional quotes, subseconds, and various time zone formats.
 */
final class GenericTimeStamp3FieldType extends AbstractFieldType {

    /**
     * Formatter for parsing timestamps with optional quotes,
     * subseconds, and a variety of time zone styles.
     */
    private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder().appendPattern("['\"']")
            .appendPattern("yyyy-MM-dd' 'HH:mm:ss")
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
            .appendPattern("' '[XXX][X][v]")
            .appendPattern("['\"']")
            .toFormatter(Locale.US);

    /**
     * Constructs a new GenericTimeStamp3FieldType with default configuration for these timestamps.
     * <p>
     * Sets up the field with the TIMESTAMP_MILLIS field kind and uses "2011-12-03 10:15:30 +0000"
     * as the default example timestamp for display purposes.
     * </p>
     */
    GenericTimeStamp3FieldType() {
        super(
                ColumnType.TIMESTAMP_MILLIS,
                GenericTimeStamp3FieldType.class.getSimpleName(),
                Translations.translate("fieldtype.generic_timestamp"),
                "2011-12-03 10:15:30 +0000",
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Parses the provided timestamp token and updates the supplied {@link LogFileLineBuilder} with the timestamp metadata.
     * Ignores any surrounding quotes, optional fractional seconds, and timezone offsets.
     * If parsing fails, the field is treated as unstructured data.
     *
     * @param token    the string token to parse
     * @param consumer the consumer to populate if successful
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        long epochMillis = 0;

        try {
            // The zone part after the space is read to match the token but dropped by
            // LocalDateTime, so "+0100" and "+0000" give the same millis.
            LocalDateTime dateTime = LocalDateTime.parse(token, FORMATTER);

            epochMillis = DateTimeUtils.toEpochMillis(dateTime);
        } catch (DateTimeParseException e) {
            reportError(consumer, token);
        }

        // Runs on both paths, so a failed parse still sets a timestamp of 0 after the fallback.
        consumer.timestampMillis(epochMillis);
    }

    /**
     * Returns whether the provided token matches one of the supported formats:
     * <ul>
     *   <li>{@code "yyyy-MM-dd HH:mm:ss +ZZZZ"}</li>
     *   <li>{@code "yyyy-MM-dd HH:mm:ss.123456789 +ZZZZ"}</li>
     * </ul>
     * Optional single or double quotes, an optional trailing {@code Z}, and arbitrary fractional seconds are allowed.
     *
     * @param token the string token to examine
     * @return {@code true} if the token is a recognised timestamp format, otherwise {@code false}
     */
    @Override
    public boolean isValid(final String token) {
        boolean result = false;
        try {
            // Only a successful parse matters here; the resulting fields are thrown away.
            FORMATTER.parse(token);
            result = true;
        } catch (DateTimeParseException e) {
            // Token is invalid
        }
        return result;
    }
}
