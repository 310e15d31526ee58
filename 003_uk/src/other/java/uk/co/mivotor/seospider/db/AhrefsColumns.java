/*
 * Builds the column lists for a table of Ahrefs metrics. Each list starts with three shared
 * request columns (key, segment, number of URLs) and then has one column per AhrefsMetricsItem
 * constant, in enum declaration order. getColumnsFor narrows the metric columns to those whose API
 * name is among the keys of a given ApiMetrics. Each metric column takes its SQL type and its
 * input/output type from the simple name of the item's Java type.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

public final class AhrefsColumns {
    /**
     * The three leading columns are the same Column2 objects that ApiRequestColumns holds, so both
     * tables use the same names and types for them.
     */
    public static final Column2 keyColumn = ApiRequestColumns.keyColumn;
    public static final Column2 segmentColumn = ApiRequestColumns.segmentColumn;
    public static final Column2 numberOfUrlsColumn = ApiRequestColumns.numberOfUrlsColumn;

    public static List<Column2> getColumns() {
        final List<Column2> columns = new ArrayList<>();
        columns.add(keyColumn);
        columns.add(segmentColumn);
        columns.add(numberOfUrlsColumn);
        columns.addAll(Stream.of(AhrefsMetricsItem.values())
                .map(AhrefsColumns::toColumn)
                .toList());

        // The wrapper makes the list read-only for callers; any attempt to add or remove throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(columns);
    }

    /**
     * Copies getColumns into a fresh list, so the result holds the same columns in the same order,
     * again wrapped read-only.
     */
    public static List<Column2> getColumnsForAll()
    {
        final List<Column2> allColumns = new ArrayList<>();
        allColumns.addAll(getColumns());
        return Collections.unmodifiableList(allColumns);
    }

    public static List<Column2> getColumnsFor(ApiMetrics metrics) {
        final List<Column2> columns = new ArrayList<>();
        columns.add(keyColumn);
        columns.add(segmentColumn);
        columns.add(numberOfUrlsColumn);
        columns.addAll(filterMetrics(metrics).stream()
                .map(AhrefsColumns::toColumn)
                .toList());

        return Collections.unmodifiableList(columns);
    }

    /**
     * The result keeps enum order, not the order of the metrics' keys. An item is kept only when
     * metrics.keys() contains its API name, so a null metrics throws NullPointerException.
     */
    public static List<AhrefsMetricsItem> filterMetrics(ApiMetrics metrics) {
        return Stream.of(AhrefsMetricsItem.values())
                .filter(col -> metrics.keys().contains(col.getApiName()))
                .toList();
    }

    /**
     * Gives the same sanitised name that toColumn uses, so callers can read a metric column back
     * by name.
     */
    public static String columnName(AhrefsMetricsItem item)
    {
        return SqlHelper.sanitiseIdentifier(item.name());
    }

    /**
     * The item's Java type is looked up by its simple name (for example "Integer") in two shared
     * maps: one gives the SQL column type and the other the input/output type.
     */
    public static Column2 toColumn(AhrefsMetricsItem item)
    {
        return new Column2(SqlHelper.sanitiseIdentifier(item.name()),
                ColumnTypes2.sqlTypeByJavaType.get(item.getColType().getSimpleName()),
                DbInputOutputType.byJavaType.get(item.getColType().getSimpleName()));
    }
}
