package uk.co.mivotor.analyser.g.b;

import java.util.List;

/**
 * An abstraction that allows a date field type and a time field type to be combined in to a type
 * for parsing date time values with an arbitrary separator
 */
abstract class AbstractDateTimeFieldType extends AbstractFieldType
{
    private final FieldType datePart;
    private final FieldType timePart;
    private final String separator;

    /**
     * Create a new combined date and time field type
     * @param date the {@link AbstractDateFieldType} that describes the date element of this field type
     * @param time the {@link TimeFieldType} that describes the time element of this field type
     * @param name the internal name of this field type
     * @param standardFieldNames a {@link List} of any standard field names that this field type might apply to
     * @param additionalFieldNames a {@link List} of any additional field names this type should be used for
     * @param separator the separator between date and time elements of this field type
     */
    protected AbstractDateTimeFieldType(
            final AbstractDateFieldType date,
            final TimeFieldType time,
            final String name,
            final List<String> standardFieldNames,
            final List<String> additionalFieldNames,
            final String separator
    )
    {
        // The example is built from the two parts, so a date example "31:10:2025" with a time
        // example joined by " " gives one combined example.
        super(
                ColumnType.TIMESTAMP_MILLIS,
                name,
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.date_time"),
                date.getExample() + separator + time.getExample(),
                standardFieldNames,
                additionalFieldNames
        );

        this.datePart = date;
        this.timePart = time;
        this.separator = separator;
    }

    /**
     * Exactly one separator must split the value; a separator occurring again inside either part
     * yields more than two items and reports an error.
     */
    @Override
    public void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        final var items = text.split(separator);

        if (items.length == 2)
        {
            datePart.parse(items[0], callback);
            // Only the time part is trimmed before parsing, while isValid trims both, so leading
            // spaces on the date part can pass validation and still fail parsing.
            timePart.parse(items[1].trim(), callback);
        }
        else
        {
            reportError(callback, text);
        }
    }

    @Override
    public boolean isValid(final String text)
    {
        boolean valid = false;
        final var items = text.split(separator);

        if (items.length == 2)
        {
            valid = datePart.isValid(items[0].trim()) && timePart.isValid(items[1].trim());
        }

        return valid;
    }
}
