/*
 * Orders Integers ascending with null before every value and two nulls equal, so 3, null, 1 sorts
 * as null, 1, 3.
 */
package uk.co.mivotor.seospider.ui.cell;

import java.util.Comparator;

public final class NullsFirstIntegerComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer a, Integer b) {
        int result;
        if (a == null && b == null) {
            result = 0;
        } else if (a == null) {
            result = -1;
        } else if (b == null) {
            result = 1;
        } else {
            result = a.compareTo(b);
        }

        return result;
    }
}
