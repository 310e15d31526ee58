/*
 * Orders column names by the ordinal of the matching ColumnKeys entry; a name with no match
 * becomes null, which OrdinalComparator then handles.
 */
package seo.spider.columndata;

import java.util.Comparator;

public final class ColumnKeyComparator implements Comparator {

    private final OrdinalComparator ordinalComparator = new OrdinalComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Integer pos1 = ColumnKeys.fromName((String) o1).map(ColumnKeys::ordinal).orElse(null);
        Integer pos2 = ColumnKeys.fromName((String) o2).map(ColumnKeys::ordinal).orElse(null);
        return ordinalComparator.compare(pos1, pos2);
    }
}
