/*
 * Holds a year from a cookie date; two-digit years are moved into 1970 to 2069.
 */
package uk.co.mivotor.utils.ap.cookie;

import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Represents the year specified in the year token
 */
record Year2(int year) {
    private static final Predicate<String> PATTERN = Pattern.compile("\\d{2,4}").asMatchPredicate();

    static Year2 parse(String rawValue) {
        int year = Integer.parseInt(rawValue);

        // Two-digit years: 70-99 become 1970-1999, 0-69 become 2000-2069

        if (70 <= year && year <= 99) {
            // For example "85" becomes 1985; after this, the year is at least 1970, so the next
            // check no longer applies.
            year += 1900;
        }

        // For example "07" parses as 7 and becomes 2007, while three- and four-digit years are
        // kept as they are.
        if (00 <= year && year <= 69) {
            year += 2000;
        }

        return new Year2(year);
    }

    static boolean matches(String rawValue) {
        return PATTERN.test(rawValue);
    }
}
