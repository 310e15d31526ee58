/*
 * Parses timestamps made of a weekday, month, day, year and time followed by "GMT", a numeric
 * offset and a zone name in parentheses. It converts them to epoch milliseconds through the
 * offset. isValid checks the same formatter, and both methods record their last parse failure.
 */
package uk.co.mivotor.analyser.g.b;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Locale;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

final class WPEngineTimeStampFieldType extends AbstractFieldType {

    /**
     * 'GMT' is matched as literal text, Z reads an offset such as -0600, and zzzz reads a full
     * zone name such as Central Standard Time. Locale.US fixes the English day and month names.
     * The day needs two digits.
     */
    private static DateTimeFormatter formatter = new DateTimeFormatterBuilder().appendPattern("EEE MMM dd yyyy HH:mm:ss 'GMT'Z (zzzz)").toFormatter(Locale.US);
    /**
     * Overwritten by every failed parse or isValid call on this instance.
     */
    private DateTimeParseException lastError = null;

    WPEngineTimeStampFieldType() {
        super(ColumnType.TIMESTAMP_MILLIS, "WPEngineTimeStampFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.wpengine_timestamp"), "Fri Jan 13 2023 13:16:20 GMT-0600 (Central Standard Time)",
                Collections.emptyList(),
                Collections.emptyList());

        }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        long timestamp = 0L;
        try {
            // For the sample, 13:16:20 at -0600 is 19:16:20 UTC, and OffsetDateTime uses that
            // offset to find the instant.
            timestamp = OffsetDateTime.parse(input, formatter).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            lastError = e;
            reportError(token, input);
        }
        // After a failure, reportError has run and timestamp is still 0, and that 0 is passed
        // here.
        token.timestampMillis(timestamp);
    }

    @Override
    public final boolean isValid(String input) {
        try {
            formatter.parse(input);
            return true;
        } catch (DateTimeParseException e) {
            lastError = e;
        }
        return false;
    }
}
