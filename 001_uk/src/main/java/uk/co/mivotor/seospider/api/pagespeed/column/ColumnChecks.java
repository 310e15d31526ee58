/*
 * Static value tests for column filters; each returns false for null, except isNotGood, which
 * needs a non-null value.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

public final class ColumnChecks {

    public static boolean isPresent(final Object value) {
        if (value != null) {
            return true;
        }
        return false;
    }

    public static boolean isBelowHundred(final Object value) {
        // The cast unboxes an Integer, so 99 passes and 100 does not.
        if (value != null && ((int) value < 100)) {
            return true;
        }
        return false;
    }

    public static boolean isPositive(final Object value) {
        // Zero is not positive, so a saving of 0 gives false.
        if (value != null && ((int) value > 0)) {
            return true;
        }
        return false;
    }

    public static boolean isNotGood(final Object value) {
        if (!value.equals("Good")) {
            return true;
        }
        return false;
    }

}
