/*
 * Builds the column definitions for the Majestic metrics table: three fixed columns from
 * UrlColumns, then one column per distinct Majestic metric. METRIC_ITEMS is fixed once at class
 * load, and getColumnsFor filters the full getColumns list down to the names found in an
 * ApiMetrics.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import seo.spider.columndata.MajesticColumn;
import seo.spider.columndata.MajesticMetricsItem;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public final class MajesticColumns {

    public static final List<MajesticColumn> METRIC_ITEMS;

    static {
        final List<MajesticColumn> list = new ArrayList<>();
        final Set<String> names = new LinkedHashSet<>();
        for (final MajesticColumn column: MajesticMetricsItem.getAllColumnMetaData()) {
            // Metadata may repeat a column name; only the first column with each name is kept, in
            // original order, so the table never gets two columns with the same name.
            if (names.add(column.getColumnName())) {
                list.add(column);
            }
        }
        METRIC_ITEMS = Collections.unmodifiableList(list);
    }

    public static final TableField PAGE_ID = UrlColumns.encodedUrlColumn;
    private static TableField URL = UrlColumns.requestStatusColumn;
    private static TableField CRAWL_ID = UrlColumns.requestErrorColumn;

    static List<TableField> getColumns() {
        final List<TableField> tableFields = new ArrayList<>();
        tableFields.add(PAGE_ID);
        tableFields.add(URL);
        tableFields.add(CRAWL_ID);

        METRIC_ITEMS.forEach(column -> {
            final String name = column.getColumnName();
            final String type;
            // String values become varchar(4000) and Long values use the mapped SQL type; any
            // other value type makes getColumns throw IllegalArgumentException.
            if (column.getValueType().equals(String.class)) {
                type = SqlTypes.varchar(4000);
            } else if (column.getValueType().equals(Long.class)) {
                type = SqlTypes.SQL_TYPES.get(column.getValueType().getSimpleName());
            } else {
                throw new IllegalArgumentException();
            }
            tableFields.add(new TableField(name, type, DbInputOutputType.TYPES_BY_NAME.get(column.getValueType().getSimpleName())));
        });
        return tableFields;
    }

    static List<TableField> getColumnsFor(ApiMetrics metrics) {
        final List<TableField> tableFields = new ArrayList<>();
        // Keeps getColumns order and compares names exactly; the fixed columns are kept only if a
        // key equals their name, and the break stops one column being added twice.
        for (final TableField column: getColumns()) {
            for (final String name: metrics.getKeys()) {
                if (column.getName().equals(name)) {
                    tableFields.add(column);
                    break;
                }
            }
        }
        return tableFields;
    }
}
