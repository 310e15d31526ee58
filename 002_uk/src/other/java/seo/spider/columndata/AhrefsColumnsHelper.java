/*
 * When the Ahrefs configuration is enabled, marks the request status column and one column per
 * configured metric and country as selected, and appends each to the caller's list; every one of
 * these keys must already be in the map.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderAhrefsConfig;

public final class AhrefsColumnsHelper {
    public static void addColumns(SpiderAhrefsConfig ahrefsConfig, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns) {
        if (ahrefsConfig.isEnabled()) {
            ColumnDefinition column;

            column = columnsByName.get("Ahrefs Request Status");
            column.setSelected(true);
            selectedColumns.add(column);

            for (final AhrefsMetricsItem metric : ahrefsConfig.getMetrics()) {
                // Columns that are already selected are skipped, so two metric entries that
                // resolve to the same key add it only once.
                if (!(column = columnsByName.get(AhrefsColumnNames.keyFor(metric.getMetric(), metric
                        .getCountry()))).isSelected()) {
                    column.setSelected(true);
                    selectedColumns.add(column);
                }
            }
        }
    }
}
