package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

/**
 * Field type for date-times combining {@link Date5FieldType} and a time, separated by a space.
 */
public final class DateTime6FieldType extends AbstractDateTimeFieldType {

    /**
     * Constructs a new DateTime6FieldType that combines the Date5FieldType
     * and TimeFieldType to parse date-time strings with space separator.
     */
    DateTime6FieldType() {
        // Differs from DateTime2FieldType only in the date type used for the part before the
        // space.
        super(new Date5FieldType(), new TimeFieldType(), DateTime6FieldType.class.getSimpleName(),
                Collections.emptyList(), Collections.emptyList(), " ");
    }
}
