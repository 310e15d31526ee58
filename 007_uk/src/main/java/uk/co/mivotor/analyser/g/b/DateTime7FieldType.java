package uk.co.mivotor.analyser.g.b;

import java.util.Collections;

/**
 * Field type for dates in the form {@code DD/MM/YYYY,HH:mm:ss}.
 */
final class DateTime7FieldType extends AbstractDateTimeFieldType {

    /**
     * Constructs a new DateTime7FieldType that combines the Date2FieldType and TimeFieldType
     * to parse date-time strings with comma separator.
     * <p>
     * Uses a comma (',') as the separator between date and time parts,
     * supporting formats like "31/12/2017,23:59:59".
     * </p>
     */
    DateTime7FieldType() {
        // A comma separator means a comma-separated log line would break this token apart, unless
        // it is read as one field.
        super(new Date2FieldType(), new TimeFieldType(), DateTime7FieldType.class.getSimpleName(),
                Collections.emptyList(), Collections.emptyList(), ",");
    }
}
