package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Field type for dates in {@code DD-MM-YYYY} format.
 * <p>
 * This field type recognises date values like {@code 08-10-2022}
 * handling formats with dashes.
 */
public final class Date4FieldType extends AbstractDateFieldType {

    /**
     * Constructs a new Date4FieldType with configuration for dates with dash separators
     * in day-month-year format.
     * <p>
     * Configures the field to recognize dates
     * like "08-10-2022" with dash (-) separators and D-M-Y field order.
     * </p>
     */
    Date4FieldType() {
        // The index list gives where year, month and day sit among the dash-split parts; for
        // "08-10-2022" the year is part 2, the month part 1 and the day part 0.
        super(
                Date4FieldType.class.getSimpleName(),
                "08-10-2022",
                Collections.emptyList(),
                Collections.emptyList(),
                "-",
                List.of(2, 1, 0));
    }
}
