/*
 * Counts the map values that are instances of the given class and currently visible, so hidden
 * columns of that type are left out.
 */
package seo.spider.columndata;

import java.util.Map;

public final class ColumnCounter {

    protected static <K> int countInstances(final Map<String, AbstractColumnData> columns, final Class<K> class1) {
        return (int) columns.values().stream()
                .filter(class1::isInstance)
                .filter(AbstractColumnData::isVisible)
                .count();
    }

}
