/*
 * Assembles the PageSpeed table's columns from three URL columns of UrlColumns followed by one
 * column per PageSpeed metric item. column translates each item's value kind into an SQL type and
 * the matching DbInputOutputType. columns wraps the result as unmodifiable, and columnsExcept
 * filters it by column name.
 */
package uk.co.mivotor.seospider.db;

import uk.co.mivotor.seospider.tables.UrlColumns;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.columndata.id1654289626;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class PageSpeedColumns {
    public static final TableField ID_COLUMN = UrlColumns.encodedUrlKey;
    static final TableField SECONDARY_COLUMN = UrlColumns.id185793919;
    static final TableField TERTIARY_COLUMN = UrlColumns.id406866189;

    static List<TableField> columns() {
        List<TableField> columns = new ArrayList<>();
        columns.add(ID_COLUMN);
        columns.add(SECONDARY_COLUMN);
        columns.add(TERTIARY_COLUMN);
        columns.addAll(PageSpeedMetricsItem.id1491090013().stream().map(metricsItem -> column(metricsItem)).toList());
        return Collections.unmodifiableList(columns);
    }

    /**
     * Matching is by getName() against the given strings, and names that match no column are
     * ignored. Every call rebuilds the full list before filtering it.
     */
    static List<TableField> columnsExcept(String ... columns) {
        List<String> excluded = Arrays.asList(columns);
        return columns().stream().filter(column -> !excluded.contains(column.getName())).toList();
    }

    /**
     * Maps the kind from id1434253325() one to one: INT to INT, FLOAT to FLOAT, LONG to BIGINT,
     * STRING to VARCHAR(10000) and JSON to SqlTypes.id185793919(10000000). Any other kind throws
     * an AssertionError naming it.
     */
    public static TableField column(PageSpeedMetricsItem item) {
        TableField column;
        if (item.id1434253325() == id1654289626.INT) {
            column = new TableField(item.id142006137(), "INT", DbInputOutputType.INT);
        } else if (item.id1434253325() == id1654289626.FLOAT) {
            column = new TableField(item.id142006137(), "FLOAT", DbInputOutputType.FLOAT);
        } else if (item.id1434253325() == id1654289626.LONG) {
            column = new TableField(item.id142006137(), "BIGINT", DbInputOutputType.LONG);
        } else if (item.id1434253325() == id1654289626.STRING) {
            column = new TableField(item.id142006137(), "VARCHAR(10000)", DbInputOutputType.STRING);
        } else if (item.id1434253325() == id1654289626.JSON) {
            column = new TableField(item.id142006137(), SqlTypes.id185793919(10000000), DbInputOutputType.JSON);
        } else {
            throw new AssertionError("unexpected type " + item.id1434253325().id1986286646());
        }
        return column;
    }
}
