/*
 * Accepts a date-time or date that parses in one of DateTimeType's formats and lies strictly after
 * the current time on the system clock. Date-time forms are tried first through LocalDateTime, and
 * the date-only forms through LocalDate only if both fail. A value that parses but lies in the
 * past is treated the same as one that does not parse. describe and hint return fixed text.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

final class FutureDateTime extends DateTimeType
{
    FutureDateTime()
    {
        super("FutureDateTime");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        boolean validSyntax = false;
        if (isFutureDateTime(value, extendedFormatter()) ||
            isFutureDateTime(value, basicFormatter()))
        {
            validSyntax = true;
        }
        else if (isFutureDate(value, DateTimeFormatter.ISO_DATE) ||
                 isFutureDate(value, DateTimeFormatter.BASIC_ISO_DATE))
        {
            // date-only values are accepted as well
            validSyntax = true;
        }

        return validSyntax;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        return "http://schema.org/DateTime";
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String hint()
    {
        return "and must not be in the past";
    }

    private static boolean isFutureDateTime(final CharSequence value,
                                            final DateTimeFormatter fmt)
    {
        boolean isFuture = false;
        try
        {
            final var dt = LocalDateTime.parse(value, fmt);
            // LocalDateTime keeps only the wall-clock fields, so a parsed offset does not shift
            // the value before it is compared with now in the system zone.
            isFuture = dt.isAfter(LocalDateTime.now());
        }
        catch (DateTimeParseException ignored)
        {
            // wrong format
        }

        return isFuture;
    }

    private static boolean isFutureDate(final CharSequence value,
                                        final DateTimeFormatter fmt)
    {
        boolean isFuture = false;
        try
        {
            final var dt = LocalDate.parse(value, fmt);
            // Comparing whole dates means today's date is rejected and only the next day or later
            // passes.
            isFuture = dt.isAfter(LocalDate.now());
        }
        catch (DateTimeParseException ignored)
        {
            // wrong format
        }

        return isFuture;
    }
}
