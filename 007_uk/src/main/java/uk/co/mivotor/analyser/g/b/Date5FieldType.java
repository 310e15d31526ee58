package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * A {@link FieldType} implementation for dates ordered dd:MM:yyyy, for example 31:10:2025.
 */
public final class Date5FieldType extends AbstractDateFieldType
{
    Date5FieldType()
    {
        super(
                "Date5FieldType",
                "31:10:2025",
                Collections.emptyList(),
                Collections.emptyList(),
                ":",
                List.of(2, 1, 0)
        );
    }
}
