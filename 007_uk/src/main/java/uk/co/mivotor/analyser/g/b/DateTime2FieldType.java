package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

/**
 * Field type for dates in the form {@code DD/MM/YYYY HH:mm:ss}.
 */
final class DateTime2FieldType extends AbstractDateTimeFieldType {

    /**
     * Constructs a new DateTime2FieldType that combines the Date2FieldType and TimeFieldType
     * to parse date-time strings with space separator.
     * <p>
     * Uses a space character (' ') as the separator between date and time parts,
     * supporting formats like "31/12/2017 23:59:59".
     * </p>
     */
    DateTime2FieldType() {
        // The date part is day first, so "01/02/2017 10:00:00" is the first of February, not the
        // second of January.
        super(new Date2FieldType(), new TimeFieldType(), DateTime2FieldType.class.getSimpleName(),
                Collections.emptyList(), Collections.emptyList(), " ");
    }
}
