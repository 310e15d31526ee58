/*
 * Builds the column layout for a table: three fixed columns taken from UrlColumns come first, then
 * one column for each available page-speed metric, with its SQL type chosen by the metric's
 * source. columnsExcluding derives a filtered copy of that list by column name.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

public final class ColumnDefinitions {
    public static final TableField urlColumn = UrlColumns.encodedUrlKey;
    static final TableField hostColumn = UrlColumns.requestStatusColumn;
    static final TableField rowIdColumn = UrlColumns.requestErrorColumn;

    /**
     * Returns a fresh unmodifiable list on every call, so callers can't change the shared layout.
     * The fixed columns always come first, in the order url, host, row id, and metrics follow in
     * the order getAvailableItems returns them.
     */
    static List<TableField> baseColumns() {
        List<TableField> columns = new ArrayList<>();
        columns.add(urlColumn);
        columns.add(hostColumn);
        columns.add(rowIdColumn);

        columns.addAll(PageSpeedMetricsItem.getAvailableItems()
                .stream()
                .map(ColumnDefinitions::toColumn)
                .toList());

        return Collections.unmodifiableList(columns);
    }

    /**
     * Matches on the exact column name; names absent from the list are ignored. With no arguments,
     * the result equals baseColumns.
     */
    static List<TableField> columnsExcluding(String... exclusions) {
        var excludeList = Arrays.asList(exclusions);
        return baseColumns().stream()
                .filter(col -> !excludeList.contains(col.getName()))
                .toList();
    }

    /**
     * The switch covers every metric source, so each metric gets exactly one column. For example,
     * a LONG metric becomes a BIGINT column read back as DbInputOutputType.LONG.
     */
    public static TableField toColumn(PageSpeedMetricsItem metric) {
        var name = metric.getFieldName();
        return switch (metric.getMetricSource()) {
            case STRING -> new TableField(name, "VARCHAR(10000)", DbInputOutputType.STRING);
            case INT -> new TableField(name, "INT", DbInputOutputType.INT);
            case LONG -> new TableField(name, "BIGINT", DbInputOutputType.LONG);
            case FLOAT -> new TableField(name, "FLOAT", DbInputOutputType.FLOAT);
            case JSON -> new TableField(name, "BLOB", DbInputOutputType.JSON);
        };
    }
}
