package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

/**
 * A {@link FieldType} implementation that combines a date field type with a time field type,
 * separated by a space.
 */
final class DateTime4FieldType extends AbstractDateTimeFieldType
{
    /**
     * Space separated; the date part and the time part are the two types passed below.
     */
    DateTime4FieldType()
    {
        super(
                new Date4FieldType(),
                new TimeFieldType(),
                "DateTime4FieldType",
                Collections.emptyList(),
                Collections.emptyList(),
                " "
        );
    }
}
