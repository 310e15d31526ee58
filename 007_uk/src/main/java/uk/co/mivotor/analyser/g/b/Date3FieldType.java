package uk.co.mivotor.analyser.g.b;

import java.util.Collections;
import java.util.List;

/**
 * Field type for dates in {@code M/D/YYYY} format.
 * <p>
 * This field type recognises date values like {@code 3/15/2022}
 * handling formats with slashes.
 */
public final class Date3FieldType extends AbstractDateFieldType {

    /**
     * Constructs a new Date3FieldType configured for slash-separated dates in month/day/year format.
     * <p>
     * Configures the parser with month-day-year ordering
     * and forward slashes as delimiters to handle formats like "3/18/2022".
     * </p>
     */
    Date3FieldType() {
        // For "3/18/2022" the year is part 2, the month part 0 and the day part 1, which is what
        // separates it from the day-first date types.
        super(
                Date3FieldType.class.getSimpleName(),
                "3/18/2022",
                Collections.emptyList(),
                Collections.emptyList(),
                "/",
                List.of(2, 0, 1));
    }
}
