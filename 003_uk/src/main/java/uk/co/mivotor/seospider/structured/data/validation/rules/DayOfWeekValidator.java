/*
 * Accepts a day-of-week value by passing it through ModelHolder.normaliseScheme and comparing the
 * result with seven day names plus PublicHolidays.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class DayOfWeekValidator extends Rule2 {

    /**
     * Bare names in schema capitalisation; only the normalised value is compared with them.
     */
    private static final List<String> days = Arrays.asList(
            "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", "PublicHolidays");

    DayOfWeekValidator() {
        super("DayOfWeek");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        String dayName = ModelHolder.normaliseScheme(value);
        // The flag picks exact or case-insensitive comparison, so a normalised "monday" passes
        // only when the flag is false.
        Predicate<String> check = isCaseSensitive ? dayName::equals : dayName::equalsIgnoreCase;
        return days.stream().anyMatch(check);
    }

    /**
     * Returns the schema.org type address for DayOfWeek to describe the expected value.
     */
    @Override
    public final String getSchemaUrl() {
        return "http://schema.org/DayOfWeek";
    }

}
