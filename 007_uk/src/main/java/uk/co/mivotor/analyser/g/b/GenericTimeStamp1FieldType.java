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
 * Field type for timestamps in ISO 8601 format with optional quotes and nanosecond precision.
 * <p>
 * This field type recognises timestamp values like {@code "2018-02-01T05:17:01+00:00"}
 * and {@code '2018-02-01T05:17:01.123456789+00:00'}, handling both quoted and unquoted formats
 * with optional fractional seconds and timezone offsets.
 */
final class GenericTimeStamp1FieldType extends AbstractFieldType {

    /**
     * Pattern formatter for ISO 8601 timestamps with optional quotes and nanosecond precision.
     * Supports timezone offsets in the form {@code +00:00}, {@code Z}, or fractional seconds.
     */
    private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder().appendPattern("['\"']")
            .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
            .appendPattern("[XXX][X]")
            .appendPattern("['\"']")
            .toFormatter(Locale.US);

    /**
     * Constructs a new GenericTimeStamp1FieldType with default configuration for ISO 8601 timestamps.
     * <p>
     * Sets up the field with the TIMESTAMP_MILLIS field kind and uses "2018-02-01T05:17:01+00:00"
     * as the default example timestamp for display purposes.
     * </p>
     */
    GenericTimeStamp1FieldType() {
        super(
                ColumnType.TIMESTAMP_MILLIS,
                GenericTimeStamp1FieldType.class.getSimpleName(),
                Translations.translate("fieldtype.generic_timestamp"),
                "2018-02-01T05:17:01+00:00",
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
        // Only used when parsing succeeds; a failed token returns after the fallback has run.
        long epochMillis = 0;

        try {
            // The formatter accepts optional quotes on each side independently, so
            // "'2018-02-01T05:17:01Z" with one quote also parses; the offset is read but
            // LocalDateTime discards it.
            final LocalDateTime dateTime = LocalDateTime.parse(token, FORMATTER);
            // The offset in the token is not applied; "05:17:01+02:00" and "05:17:01+00:00" give
            // the same millis here.
            epochMillis = DateTimeUtils.toEpochMillis(dateTime);
        } catch (DateTimeParseException e) {
            reportError(consumer, token);
            return;
        }

        // Runs only after a successful parse, so the sink receives the parsed timestamp.
        consumer.timestampMillis(epochMillis);
    }

    /**
     * Returns whether the provided token is a valid timestamp in the form
     * {@code "YYYY-MM-DDTHH:mm:ss[.sss...]+HH:mm"}, optional single or double quotes,
     * optional trailing Z, and arbitrary fractional seconds.
     *
     * @param token the string token to examine
     * @return {@code true} if the token is a valid timestamp, otherwise {@code false}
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
