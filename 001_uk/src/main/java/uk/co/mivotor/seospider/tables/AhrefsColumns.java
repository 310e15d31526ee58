/*
 * Builds the column lists for the table that stores Ahrefs metrics: three fixed columns taken from
 * UrlColumns come first, followed by one column per AhrefsMetricsItem constant. getColumns gives
 * the full set, while getColumnsFor narrows the metric part to the items whose API names are keys
 * of an ApiMetrics. filterMetrics does that selection, and createMetricColumn turns each chosen
 * item into a TableField.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public final class AhrefsColumns {

    public static final TableField PAGE_ID = UrlColumns.encodedUrlKey;
    public static final TableField URL = UrlColumns.requestStatusColumn;
    public static final TableField CRAWL_ID = UrlColumns.requestErrorColumn;

    public static List<TableField> getColumns() {
        final List<TableField> fields = new ArrayList<>();

        fields.add(PAGE_ID);
        fields.add(URL);
        fields.add(CRAWL_ID);
        // Metric columns follow the enum's declaration order, so the column order is the same on
        // every call.
        fields.addAll(
                Stream.of(AhrefsMetricsItem.values())
                        .map(AhrefsColumns::createMetricColumn)
                        .toList()
        );
        return Collections.unmodifiableList(fields);
    }

    /**
     * Returns a separate unmodifiable list holding the same fields, in the same order, as
     * getColumns.
     */
    public static List<TableField> copyColumns() {
        final List<TableField> fields = new ArrayList<>();

        fields.addAll(getColumns());
        return Collections.unmodifiableList(fields);
    }

    public static List<TableField> getColumnsFor(final ApiMetrics metrics) {
        final List<TableField> fields = new ArrayList<>();

        fields.add(PAGE_ID);
        fields.add(URL);
        fields.add(CRAWL_ID);
        // Only metrics present in the given ApiMetrics get columns, and their order still follows
        // the enum, not the keys; for example, keys matching two items give five columns.
        fields.addAll(
                filterMetrics(metrics)
                        .stream()
                        .map(AhrefsColumns::createMetricColumn)
                        .toList()
        );
        return Collections.unmodifiableList(fields);
    }

    public static List<AhrefsMetricsItem> filterMetrics(final ApiMetrics metrics) {
        return Stream.of(AhrefsMetricsItem.values())
                .filter(m -> metrics.getKeys().contains(m.getApiName()))
                .toList();
    }

    public static String getMetricColumnName(final AhrefsMetricsItem item) {
        return DbTableUtils.sanitizeName(item.name());
    }

    public static TableField createMetricColumn(final AhrefsMetricsItem item) {
        final String fieldName = getMetricColumnName(item);
        // Both the SQL type and the input/output type are looked up by the simple name of the
        // item's value class, so an item whose class is Long is looked up under "Long" in each
        // map.
        final String type = item.getColType().getSimpleName();
        return new TableField(fieldName, SqlTypes.SQL_TYPES.get(type), DbInputOutputType.TYPES_BY_NAME.get(type));
    }

}
