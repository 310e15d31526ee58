/*
 * Orders AddressCell values by the position of their wrapped records, putting null cells before
 * any non-null cell and treating two nulls as equal.
 */
package seo.spider.columndata;

import java.util.Comparator;

final class AddressComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        AddressCell a = (AddressCell) o1;
        AddressCell b = (AddressCell) o2;
        int p;

        // Nulls sort first
        if (a == null && b == null) {
            p = 0;
        } else if (a == null) {
            p = -1;
        } else if (b == null) {
            p = 1;
        } else {
            // With both cells present, the record positions decide the order, not the URL text
            // shown in the cell.
            p =
                    a.data.getPosition().compareTo(b.data.getPosition());
        }
        return p;
    }
}
