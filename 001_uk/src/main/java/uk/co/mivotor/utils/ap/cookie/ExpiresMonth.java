package uk.co.mivotor.utils.ap.cookie;

import java.util.Locale;

/**
 * Represents the month specified in the month token: the first three letters of the English month
 * name, in any case; any characters after them are ignored.
 */
enum ExpiresMonth {
    JAN, FEB, MAR, APR, MAY, JUN, JUL, AUG, SEP, OCT, NOV, DEC;

    /**
     * Throws IllegalArgumentException for any value that matches() rejects, so callers can test
     * with matches() first.
     */
    static ExpiresMonth parse(String rawValue) {
        final ExpiresMonth month = find(rawValue);
        if (month == null) {
            throw new IllegalArgumentException("Invalid month: " + rawValue);
        }
        return month;
    }

    static boolean matches(String rawValue) {
        return find(rawValue) != null;
    }

    private static ExpiresMonth find(String rawValue) {
        if (rawValue.length() < 3) {
            return null;
        }
        // Only the first three characters count, so "January" and "Janx" both give JAN.
        // Locale.ROOT keeps the default locale from changing the upper-casing.
        final String prefix = rawValue.substring(0, 3).toUpperCase(Locale.ROOT);
        for (ExpiresMonth month : values()) {
            if (month.name().equals(prefix)) {
                return month;
            }
        }
        return null;
    }

    /**
     * The month of the year, 1 for January to 12 for December.
     */
    int getValue() {
        // Relies on the constants being declared in calendar order.
        return ordinal() + 1;
    }
}
