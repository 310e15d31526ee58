package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Field type for dates in {@code DD/MM/YYYY} format.
 * <p>
 * This field type recognises date values like {@code 31/12/2017}
 * handling formats with slashes.
 */
final class Date2FieldType extends AbstractDateFieldType {

    /**
     * Constructs a new Date2FieldType with configuration for slash-separated dates
     * in day/month/year format.
     * <p>
     * Handles dates like "31/12/2017" with forward slash separators.
     * The field includes aliases for common date field names from various log formats.
     * </p>
     */
    Date2FieldType() {
        super(Date2FieldType.class.getSimpleName(),
                "31/12/2017",
                List.of("date", "date-local"),
                Collections.emptyList(),
                "/",
                List.of(2, 1, 0));
    }
}
