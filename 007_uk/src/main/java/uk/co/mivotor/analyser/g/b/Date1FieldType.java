package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Field type for dates in {@code YYYY-MM-DD} format.
 * <p>
 * This field type recognises date values like {@code 2022-10-15}
 * handling formats with dashes.
 */
final class Date1FieldType extends AbstractDateFieldType {


    /**
     * Constructs a new Date1FieldType with configuration for ISO-formatted dates (YYYY-MM-DD).
     * <p>
     * Configures the field to recognize dates
     * like "2021-11-13" with dash (-) separators and Y-M-D field order.
     * </p>
     */
    Date1FieldType() {
        // For "2021-11-13" the year is part 0, the month part 1 and the day part 2.
        super(Date1FieldType.class.getSimpleName(),
                "2021-11-13",
                List.of("date", "date-local"),
                Collections.emptyList(),
                "-",
                List.of(0, 1, 2));
    }
}
