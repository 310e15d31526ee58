package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

/**
 * A {@link FieldType} implementation that combines a date field type with a time field type,
 * separated by a space.
 */
final class DateTime1FieldType extends AbstractDateTimeFieldType
{
    DateTime1FieldType()
    {
        super(
                new Date1FieldType(),
                new TimeFieldType(),
                "DateTime1FieldType",
                Collections.emptyList(),
                Collections.emptyList(),
                " "
        );
    }
}
