/*
 * Orders Integer values naturally, with null sorting before any non-null value and two nulls
 * comparing equal.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        // These casts throw ClassCastException for non-Integer arguments.
        Integer a = (Integer) o1;
        Integer b = (Integer) o2;
        int p;

        // Nulls sort first
        if (a == null && b == null) {
            p = 0;
        } else if (a == null) {
            p = -1;
        } else if (b == null) {
            p = 1;
        } else {
            p = a.compareTo(b);
        }
        return p;
    }
}
