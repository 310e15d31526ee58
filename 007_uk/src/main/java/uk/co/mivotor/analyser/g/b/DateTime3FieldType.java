package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

/**
 * A {@link FieldType} implementation that combines a date field type with a time field type,
 * separated by a comma.
 */
final class DateTime3FieldType extends AbstractDateTimeFieldType
{
    DateTime3FieldType()
    {
        super(
                new Date3FieldType(),
                new TimeFieldType(),
                "DateTime3FieldType",
                Collections.emptyList(),
                Collections.emptyList(),
                ","
        );
    }
}
