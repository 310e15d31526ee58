/*
 * Orders Integers ascending with null after every value and two nulls equal, so 3, null, 1 sorts
 * as 1, 3, null.
 */
package uk.co.mivotor.seospider.ui.cell;

import java.util.Comparator;

public final class NullsLastIntegerComparator implements Comparator<Integer> {

    /**
     * Static so callers can use the same ordering without an instance.
     */
    public static int compareNullsLast(Integer a, Integer b) {
        int result;
        if (a == null && b == null) {
            result = 0;
        } else if (a == null) {
            result = 1;
        } else if (b == null) {
            result = -1;
        } else {
            result = a.compareTo(b);
        }

        return result;
    }

    @Override
    public int compare(Integer a, Integer b) {
        return compareNullsLast(a, b);
    }
}
