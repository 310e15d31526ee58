/*
 * Accepts day-of-week names, plus PublicHolidays, after removing a schema.org prefix from the
 * value. Case is matched only when the caller asks for it.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.c.SchemaOrg;

public final class DayOfWeek extends DataType {

    private static final List<String> DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday", "Sunday", "PublicHolidays");

    DayOfWeek() {
        super("DayOfWeek");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // Comparison uses what remains after SchemaOrg.stripPrefix, so the list holds bare names
        // only.
        final String normalized = SchemaOrg.stripPrefix(value);
        final Predicate<String> match = caseSensitive ? normalized::equals : normalized::equalsIgnoreCase;
        return DAYS.stream().anyMatch(match);
    }

    @Override
    public String describe() {
        // Describes the type by pointing at the schema.org definition.
        return "http://schema.org/DayOfWeek";
    }
}
