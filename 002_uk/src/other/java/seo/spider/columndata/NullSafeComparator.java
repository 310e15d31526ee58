/*
 * Orders id1777820263 values by comparing the id945878610 key of their id1986286646 field; null
 * sorts before any non-null value, and two nulls count as equal.
 */
package seo.spider.columndata;

import java.util.Comparator;

final class NullSafeComparator implements Comparator<id1777820263> {

    @Override
    public final int compare(id1777820263 arg0,
            id1777820263 arg1) {
        int diff;
        if (arg0 == null && arg1 == null) diff = 0;
        else {
            if (arg0 == null) diff = -1;
            else if (arg1 == null) diff = 1;
            else diff = arg0.id1986286646.id945878610().compareTo(arg1.id1986286646.id945878610());
        }
        return diff;
    }

}
