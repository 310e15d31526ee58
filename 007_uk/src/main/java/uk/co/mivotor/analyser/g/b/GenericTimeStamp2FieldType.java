/*
 * Reads timestamps made of a date, a time and a zone name separated by spaces, such as 2020-08-28
 * 19:13:08 UTC, into a TIMESTAMP_MILLIS value. parse and isValid both go through toMillis, which
 * fills one static calendar shared by every instance; parse turns a failure into a reported error
 * and isValid turns it into false.
 */
package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.Collections;

/**
 * This is a basic implementation of {@link uk.co.mivotor.analyser.g.b.FieldType} giving
 * an example of a field type that uses its own logic to parse date values, in this case a string
 * formatted 2020-08-28 19:13:08 UTC that has a time zone.
 */
final class GenericTimeStamp2FieldType extends AbstractFieldType
{
    private static final uk.co.mivotor.analyser.g.UtcCalendar calendar = new uk.co.mivotor.analyser.g.UtcCalendar();

    GenericTimeStamp2FieldType()
    {
        super(
                ColumnType.TIMESTAMP_MILLIS,
                "GenericTimeStamp2FieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.generic_timestamp"),
                "2020-08-28 19:13:08 UTC",
                Collections.emptyList(),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        try
        {
            callback.timestampMillis(toMillis(text));
        }
        catch (final ParseException e)
        {
            reportError(callback, text);
        }
    }

    @Override
    public final boolean isValid(final String text)
    {
        boolean valid = false;

        try
        {
            toMillis(text);
            valid = true;
        }
        catch (final ParseException ignore)
        {
            // not valid
        }

        return valid;
    }

    private static long toMillis(final String text) throws ParseException
    {
        long millis = 0;
        // The three splits run outside the NumberFormatException handler below, so anything they
        // throw leaves toMillis directly.
        final var temp = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(text, " ", 3);
        final var dp = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(temp[0], "-", 3);
        final var tp = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(temp[1], ":", 3);

        try
        {
            final int year = Integer.parseInt(dp[0]);
            // The calendar month is zero based: Integer.parseInt accepts the leading zero, so 08
            // gives 8 and then 7.
            final int month = Integer.parseInt(dp[1]) - 1;
            final int day = Integer.parseInt(dp[2]);

            final int hour = Integer.parseInt(tp[0]);
            final int minute = Integer.parseInt(tp[1]);
            final int second = Integer.parseInt(tp[2]);

            final String zone = temp[2];

            // The static calendar is overwritten on every call: the fields are set first, then the
            // zone from the third token such as UTC, and only then is the time read.
            calendar.set(year, month, day, hour, minute, second);
            calendar.setTimeZone(zone);
            millis = calendar.getTimeMillis();
        }
        catch (final NumberFormatException nfe)
        {
            // Wraps the NumberFormatException in a ParseException, so a non-numeric part such as
            // the Aug in 2020-Aug-28 reaches parse and isValid as a ParseException.
            throwParseException(nfe, "Exception parsing timestamp: " + text);
        }

        return millis;
    }
}
