/*
 * Holds a day-of-month number; matches accepts only one or two digits, while parse converts any
 * integer text without checking its range.
 */
package uk.co.mivotor.utils.ap.cookie;

import java.util.function.Predicate;
import java.util.regex.Pattern;

record DayOfMonth (int day) {
    private static final Predicate<String> PATTERN = Pattern.compile("\\d{1,2}").asMatchPredicate();

    static DayOfMonth parse(String rawValue) {
        return new DayOfMonth(Integer.parseInt(rawValue));
    }

    static boolean matches(String rawValue) {
        return PATTERN.test(rawValue);
    }
}
