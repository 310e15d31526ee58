/*
 * Builds column layouts for a table of MozMetricsItem values. Both columns methods start with the
 * same three fixed columns, KEY, SOURCE_URL and TYPE, then add one column per metric. The
 * no-argument form covers every metric and returns an unmodifiable list. The row-based form covers
 * only the metrics the row reports, and its list can be changed. Each metric column's SQL type and
 * I/O type are looked up by the simple class name of the metric's id406866189().
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class MozColumns {

    public static final id945878610 KEY = id1926862222.id1986286646;
    private static id945878610 SOURCE_URL = id1926862222.id185793919;
    private static id945878610 TYPE = id1926862222.id406866189;

    public static List<id945878610> columns() {
        final List<id945878610> tableColumns = new ArrayList<>();

        tableColumns.add(KEY);
        tableColumns.add(SOURCE_URL);
        tableColumns.add(TYPE);
        tableColumns.addAll(
                Stream.of(MozMetricsItem.values())
                        .map(MozColumns::column)
                        .toList()
        );

        return Collections.unmodifiableList(tableColumns);
    }

    public static List<id945878610> columns(final uk.co.mivotor.seospider.api.h.id1986286646 pRowData) {
        final List<id945878610> tableColumns = new ArrayList<>();

        tableColumns.add(KEY);
        tableColumns.add(SOURCE_URL);
        tableColumns.add(TYPE);
        tableColumns.addAll(
                metricsFor(pRowData).stream()
                        .map(MozColumns::column)
                        .toList()
        );

        return tableColumns;
    }


    /**
     * Keeps a metric when pRowData.id() contains its id1986286646(); enum declaration order is
     * kept, so column order is stable across calls.
     */
    public static List<MozMetricsItem> metricsFor(final uk.co.mivotor.seospider.api.h.id1986286646 pRowData) {
        return Stream.of(MozMetricsItem.values())
                .filter((col) -> pRowData.id().contains(col.id1986286646()))
                .toList();
    }

    private static id945878610 column(final MozMetricsItem pMozMetricsItem) {
        return column(columnName(pMozMetricsItem),
                pMozMetricsItem.id406866189()
                        .getSimpleName()
        );
    }

    /**
     * The column name comes from the enum constant's name, so renaming a constant renames its
     * column.
     */
    public static String columnName(final MozMetricsItem pMozMetricsItem) {
        return id142006137.id1986286646(pMozMetricsItem.name());
    }

    /**
     * Both lookups use the same type name, so every metric type needs an entry in both
     * id2017611188.id1986286646 and DbInputOutputType.id1702790497.
     */
    private static id945878610 column(final String pName, final String pType) {
        return new id945878610(pName,
                id2017611188.id1986286646.get(pType),
                DbInputOutputType.id1702790497.get(pType)
        );
    }

}
