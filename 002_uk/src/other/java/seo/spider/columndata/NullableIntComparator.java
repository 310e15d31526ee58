package seo.spider.columndata;

import java.util.Comparator;

public final class NullableIntComparator implements Comparator<Integer> {

    /**
     * Nulls sort after every value: compareNullable(null, 5) is 1 and compareNullable(5, null) is
     * -1.
     */
    public static int compareNullable(Integer i1, Integer i2) {
        if (i1 == null && i2 == null) {
            return 0;
        } else if (i1 == null) {
            // I2 is not null
            return 1;
        } else if (i2 == null) {
            // I1 is not null
            return -1;
        } else {
            // Both are not null
            return i1.compareTo(i2);
        }
    }

    @Override
    public final int compare(Integer i1, Integer i2) {
        return compareNullable(i1, i2);
    }
}
