package uk.co.mivotor.analyser.g.b;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Locale;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Field type for HAProxy timestamps in the format {@code dd/MMM/yyyy:HH:mm:ss.SSS}.
 * <p>
 * <b>Example: 30/Mar/2018:03:51:49.322</b>.
 */
final class HaProxyTimeStampFieldType extends AbstractFieldType {

    /**
     * Formatter for HAProxy timestamps in the format {@code dd/MMM/yyyy:HH:mm:ss.SSS} with {@code US} as locale.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("dd/MMM/yyyy:HH:mm:ss.SSS")
            .withLocale(Locale.US);

    /**
     * Constructs a new HaProxyTimeStampFieldType with default field configuration.
     * <p>
     * Sets up the field with the TIMESTAMP_MILLIS field kind and uses "30/Mar/2018:03:51:49.322"
     * as the default example timestamp for display purposes.
     * </p>
     */
    HaProxyTimeStampFieldType() {
        super(ColumnType.TIMESTAMP_MILLIS,
                HaProxyTimeStampFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.haproxy_timestamp"),
                "30/Mar/2018:03:51:49.322",
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Processes the timestamp token and updates the provided field sink with the parsed timestamp.
     *
     * @param token the timestamp token to parse
     * @param consumer the field sink to populate with the timestamp value
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        try {
            // The pattern needs exactly three fraction digits and an English month abbreviation
            // such as "Mar"; "30/Mar/2018:03:51:49" without millis fails.
            LocalDateTime dateTime = LocalDateTime.parse(token, FORMATTER);
            // No zone appears in this format, so the local time is converted as TimeUtils decides.
            consumer.timestampMillis(DateTimeUtils.toEpochMillis(dateTime));
        } catch (DateTimeParseException e) {
            // Unlike the generic timestamp types, a failed parse sets no timestamp at all, only
            // the fallback.
            reportError(consumer, token);
        }
    }

    /**
     * Checks if the token matches the expected HAProxy timestamp format.
     * <p>
     * Attempts to parse the token using the formatter and returns true if successful,
     * or false if the token does not match the format.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token matches the expected format, false otherwise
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
