/*
 * Parses timestamps such as its sample into epoch milliseconds on the line builder: an English
 * month abbreviation, a day, a year, '@', a 24-hour time with an optional fraction and optional
 * offset, all optionally wrapped in double quotes. isValid uses the same formatter as a yes or no
 * check.
 */
package uk.co.mivotor.analyser.g.b;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.Collections;
import java.util.Locale;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;

final class GenericTimeStamp4FieldType extends AbstractFieldType {

    /**
     * The day takes one or two digits. The fraction reads 0 to 9 digits after a decimal point, and
     * with a minimum width of 0 the point itself may be missing. Offsets in the XXX or X forms are
     * optional, and Locale.US fixes the month names.
     */
    private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
        .appendPattern("['\"']") // Supports quoted date
        .appendPattern("MMM d[d], yyyy @ HH:mm:ss") 
        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .appendPattern("[XXX][X]")
        .appendPattern("['\"']")
        .toFormatter(Locale.US);

    GenericTimeStamp4FieldType() {
        super(ColumnType.TIMESTAMP_MILLIS, "GenericTimeStamp4FieldType", uk.co.mivotor.ui.a.Translations.translate("fieldtype.generic_timestamp"), "Aug 11, 2022 @ 17:13:12.000",
        Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public final void parse(String input, LogFileLineBuilder token) {
        long timestamp = 0;
        try {
            // LocalDateTime keeps only the date and time fields, so any parsed offset does not
            // change the result. The zone used for the conversion comes from
            // DateTimeUtils.toEpochMillis.
            timestamp = uk.co.mivotor.utils.utils.DateTimeUtils.toEpochMillis(LocalDateTime.parse(input, FORMATTER));
        } catch (DateTimeParseException e) {
            reportError(token, input);
        }
        // After a failed parse, reportError has run and timestamp is still 0, and that 0 is passed
        // here.
        token.timestampMillis(timestamp);
    }

    @Override
    public final boolean isValid(String input) {
        // Only a DateTimeParseException counts as invalid. A null input makes
        // DateTimeFormatter.parse throw NullPointerException, which is not caught.
        try {
            FORMATTER.parse(input);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
