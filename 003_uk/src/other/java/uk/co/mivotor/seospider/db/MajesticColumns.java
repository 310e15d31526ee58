/*
 * Builds database column definitions for Majestic metrics. At class load, the metric column keys
 * are deduplicated by lookup key into a fixed list. getColumns puts the shared key, segment and
 * URL-count columns first, then adds one column per metric: String metrics become varchar(4000)
 * and Long metrics take their type from a lookup. getColumnsFor narrows that list to the names an
 * ApiMetrics object carries.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import seo.spider.columndata.MajesticColumnKey;
import seo.spider.columndata.MajesticMetricsItem;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

public final class MajesticColumns {
    /**
     * Metric keys in their source order, keeping only the first entry for each lookup key; the
     * list cannot be modified.
     */
    public static final List<MajesticColumnKey> metricColumns;

    static {
        List<MajesticColumnKey> cols = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (MajesticColumnKey col : MajesticMetricsItem.getAllColumnMetaData())
        {
            String id = col.getLookupKey();

            // Set.add returns false for a repeated lookup key, so that key is dropped. For
            // example, keys A, B, A give [A, B], holding the first A.
            if (seen.add(id))
            {
                cols.add(col);
            }
        }

        metricColumns = Collections.unmodifiableList(cols);
    }

    /**
     * The same column object as ApiRequestColumns.urlColumn is reused, not a copy.
     */
    public static final Column2 keyColumn = ApiRequestColumns.urlColumn;
    private static Column2 segmentColumn = ApiRequestColumns.segmentColumn;
    private static Column2 numberOfUrlsColumn = ApiRequestColumns.numberOfUrlsColumn;

    /**
     * Rebuilds a new mutable list on every call.
     */
    static List<Column2> getColumns()
    {
        final List<Column2> columns = new ArrayList<>();

        columns.add(keyColumn);
        columns.add(segmentColumn);
        columns.add(numberOfUrlsColumn);

        metricColumns.forEach((col) -> {
            String colType;

            // Only String and Long metric types are supported; any other type throws while
            // building the columns.
            if (col.getValueType().equals(String.class))
            {
                colType = ColumnTypes2.varchar(4000);
            }
            else if (col.getValueType().equals(Long.class))
            {
                // The SQL type is looked up by the simple class name, here "Long".
                colType = ColumnTypes2.sqlTypeByJavaType.get(col.getValueType().getSimpleName());
            }
            else
            {
                throw new IllegalArgumentException();
            }

            // The column name is the metric's lookup key, which is what getColumnsFor matches
            // against the metric keys.
            columns.add(new Column2(col.getLookupKey(),
                    colType,
                    DbInputOutputType.byJavaType.get(col.getValueType().getSimpleName())));
        });

        return columns;
    }

    /**
     * Keeps getColumns order and includes only columns whose name equals a metric key, so the key,
     * segment and count columns appear only if present as keys.
     */
    static List<Column2> getColumnsFor(ApiMetrics metrics) {
        List<Column2> columns = new ArrayList<>();

        // All columns are rebuilt on each call and every key is scanned for each column.
        for (Column2 column : getColumns()) {
            for (String key : metrics.keys())
            {
                if (column.getName().equals(key))
                {
                    columns.add(column);
                    break;
                }
            }
        }

        return columns;
    }
}
