/*
 * Counts map values that are instances of the given class and pass id1434253325, narrowing the
 * long count to int.
 */
package seo.spider.columndata;

import java.util.Map;

public final class ColumnCounts {
    protected static <K> int countColumns(Map<String, id406866189> allColumns, Class<K> desiredColumnClass) {
        return (int) (allColumns.values().stream().filter(desiredColumnClass::isInstance)
                .filter(id406866189::id1434253325).count());
    }
}
