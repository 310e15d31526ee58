package uk.co.mivotor.seospider.structured.data.validation.rules;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;

/**
 * Subclasses supply only the term name, and all of them share the same parse rules.
 */
public abstract class DateValidator extends Rule2 {
    protected DateValidator(String name) {
        super(name);
    }

    /**
     * A value passes if it is a date-time in ISO extended or basic form, or a plain date in either
     * form. For example, "2024-01-05T10:00" and "20240105" both pass.
     */
    @Override
    public boolean validate(String value, boolean isCaseSensitive) {
        // The isCaseSensitive flag is ignored. Both builders parse case-insensitively, so a
        // lowercase "t" separator passes.
        final boolean isDateTime = tryParse(value, dateTimeFormatter()) || tryParse(value, dateFormatter());
        // ISO_DATE also accepts an offset such as "2024-01-05+01:00", and BASIC_ISO_DATE accepts
        // one such as "20240105+0100".
        return isDateTime || tryParse(value, DateTimeFormatter.ISO_DATE) || tryParse(value, DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Only DateTimeParseException is caught. A null value makes parse throw NullPointerException.
     */
    private static boolean tryParse(String value, DateTimeFormatter formatter) {
        boolean result;
        try {
            // The parsed result is discarded. Only whether the whole text parses matters.
            formatter.parse(value);
            result = true;
        } catch (DateTimeParseException e) {
            result = false;
        }

        return result;
    }

    /**
     * The optional "+HHMM" and "+HH" offsets accept compact offsets such as "+0100" that
     * ISO_DATE_TIME alone rejects. STRICT resolving rejects dates that do not exist, such as 31
     * February.
     */
    static DateTimeFormatter dateTimeFormatter() {
        // A new formatter is built on every call.
        return new DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .append(DateTimeFormatter.ISO_DATE_TIME)
                .optionalStart()
                .appendOffset("+HHMM", "0000")
                .optionalEnd()
                .optionalStart()
                .appendOffset("+HH", "00")
                .optionalEnd()
                .toFormatter()
                .withResolverStyle(ResolverStyle.STRICT);
    }

    /**
     * Basic form example: "20240105T1030" or "20240105T103000.5Z". Hours and minutes are required,
     * while seconds, fraction and offset are optional, each nested inside the one before.
     */
    static DateTimeFormatter dateFormatter() {
        // Because the offset is nested inside seconds, "20240105T103000Z" passes but
        // "20240105T1030Z" fails.
        return new DateTimeFormatterBuilder()
                .parseCaseInsensitive()
                .append(DateTimeFormatter.BASIC_ISO_DATE)
                .appendLiteral('T')
                .appendValue(ChronoField.HOUR_OF_DAY, 2)
                .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
                .optionalStart()
                .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
                .optionalStart()
                .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
                .optionalStart()
                .appendOffsetId()
                .optionalEnd()
                .toFormatter()
                .withResolverStyle(ResolverStyle.STRICT);
    }
}
