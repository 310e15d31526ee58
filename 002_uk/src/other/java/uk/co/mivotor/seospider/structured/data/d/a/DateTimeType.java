/*
 * Base for date-time checks, where validate accepts a value if any of four parsers reads it whole.
 * It tries the extended and basic date-time formatters first, then the two standard date-only ISO
 * formats, and stops at the first success. Both formatter factories are package-level so
 * FutureDateTime can reuse them with its own acceptance rule, and each call to them builds a new
 * formatter. The case flag plays no part.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;

abstract class DateTimeType extends StructuredDataType
{
    DateTimeType(final String name)
    {
        super(name);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(final String value, final boolean caseSensitive)
    {
        return matchesFormat(value, extendedFormatter()) ||
               matchesFormat(value, basicFormatter()) ||
               // date-only ISO formats are accepted as well
               matchesFormat(value, DateTimeFormatter.ISO_DATE) ||
               matchesFormat(value, DateTimeFormatter.BASIC_ISO_DATE);
    }


    /**
     * DateTimeParseException is the failure signal, so the result is simply whether parse
     * returned.
     */
    private static boolean matchesFormat(final String value,
                                         final DateTimeFormatter fmt)
    {
        boolean validFormat = true;
        try
        {
            fmt.parse(value);
        }
        catch (DateTimeParseException ignored)
        {
            // wrong format
            validFormat = false;
        }

        return validFormat;
    }


    /**
     * ISO format with offset
     *
     * @return the parser supporting these extended format changes based in ISO default
     */
    static DateTimeFormatter extendedFormatter()
    {
        // After the full ISO date-time, two optional sections accept an offset without a colon,
        // such as +0100, or hours only, such as +01. STRICT resolving rejects a day absent from
        // its month, such as 2014-02-30.
        final var isoParser = new DateTimeFormatterBuilder()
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

        return isoParser;
    }


    /*
        Basic ISO date-time format, e.g. "20140309T134722"
         */
    static DateTimeFormatter basicFormatter()
    {
        // Minutes are required and seconds optional, so 20140309T1347 passes. The fraction and
        // offset sections sit inside the open seconds section, which toFormatter closes, so an
        // offset such as Z is read only after seconds, as in 20140309T134722Z.
        final var isoParser = new DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            // date
            .append(DateTimeFormatter.BASIC_ISO_DATE)
            // time
            .appendLiteral('T')
            .appendValue(ChronoField.HOUR_OF_DAY, 2)
            // allow both HHMM and HHMMSS
            .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
            // optional seconds
            .optionalStart()
            // seconds
            .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
            // optional nanoseconds
            .optionalStart()
            // nanoseconds
            .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
            .optionalStart()
            // time zone
            .appendOffsetId()
            .optionalEnd()
            .toFormatter()
            .withResolverStyle(ResolverStyle.STRICT);

        return isoParser;
    }
}
