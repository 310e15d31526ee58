package uk.co.mivotor.analyser.g.b;

import java.text.ParseException;
import java.util.List;

/**
 * A date field type that splits the field value with a given separator and assigns different date elements to different
 * parts of the string.
 */
abstract class AbstractDateFieldType extends AbstractFieldType
{
    /**
     * Shared by every date field type instance, and set then read in two steps during each parse.
     */
    private static final uk.co.mivotor.analyser.g.UtcCalendar calendar = new uk.co.mivotor.analyser.g.UtcCalendar();
    private final String separator;
    private final int yearIndex;
    private final int monthIndex;
    private final int dayIndex;

    /**
     * Creates a new date field type
     * @param name the internal name of this field type
     * @param example an example field value of this field type
     * @param standardNames a {@link List} of the standard names the field type may be found under
     * @param additionalNames a {@link List} of any additional names supported by this implementation
     * @param separator the String separator by which to split field values, for example ":" for 31:10:2020
     * @param indexes a {@link List} of {@link Integer} that defines the date element index of year, month, then day
     */
    protected AbstractDateFieldType(
            final String name,
            final String example,
            final List<String> standardNames,
            final List<String> additionalNames,
            final String separator,
            final List<Integer> indexes
    )
    {
        super(
                ColumnType.DATE_MILLIS,
                name,
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.date"),
                example,
                standardNames,
                additionalNames
        );
        this.separator = separator;
        // The indexes list gives the positions of year, month and day in that order; it needs at
        // least three entries.
        this.yearIndex = indexes.get(0);
        this.monthIndex = indexes.get(1);
        this.dayIndex = indexes.get(2);
    }

    @Override
    public void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        try
        {
            callback.dateMillis(toMillis(text));
        }
        catch (final ParseException e)
        {
            reportError(callback, text);
        }
    }

    @Override
    public boolean isValid(final String text)
    {
        boolean valid = true;

        try
        {
            toMillis(text);
        }
        catch (final ParseException pe)
        {
            valid = false;
        }

        return valid;
    }

    private long toMillis(final String text) throws ParseException
    {
        long millis = 0;
        final var items = uk.co.mivotor.analyser.g.ParseUtils.splitExpectingCount(text, separator, 3);

        try
        {
            final int year = Integer.parseInt(items[yearIndex]);
            // Converted to zero based, so "10" becomes 9.
            final int month = Integer.parseInt(items[monthIndex]) - 1;
            final int day = Integer.parseInt(items[dayIndex]);

            // month is zero based here
            if (year > 9999 || month > 11 || day > 31)
            {
                // Raised as a NumberFormatException so the catch below turns it into a
                // ParseException like any other bad number.
                throw new NumberFormatException("Month or Date out of range");
            }

            calendar.set(year, month, day, 0, 0, 0);
            millis = calendar.getTimeMillis();
        }
        catch (final NumberFormatException nfe)
        {
            throwParseException(nfe, "Exception parsing timestamp: " + text);
        }

        return millis;
    }
}
