/*
 * Accepts a value only when a strict formatter, built anew on each call, reads it whole as a
 * four-digit year. The caseSensitive flag has no effect.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;

/**
 * YYYY
 *
 * Preceding zeroes are required. No whitespace allowed. Example: 1996
 */
public final class Year extends Rule2
{
    public Year()
    {
        super("Year");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        boolean isYear = false;
        try
        {
            final var builder = new DateTimeFormatterBuilder();
            // A width of exactly 4 with SignStyle.NEVER means 1996 and 0800 pass. 996 and +1996
            // fail, and so does 19960, because parse rejects the unread trailing 0.
            final var yearOnly = builder.appendValue(ChronoField.YEAR, 4, 4, SignStyle.NEVER)
                                        .toFormatter()
                                        .withResolverStyle(ResolverStyle.STRICT);
            yearOnly.parse(value);

            // Reached only when parse returned, so any DateTimeParseException leaves isYear false.
            isYear = true;
        }
        catch (DateTimeParseException e)
        {
            // ignore
        }

        return isYear;
    }
}
