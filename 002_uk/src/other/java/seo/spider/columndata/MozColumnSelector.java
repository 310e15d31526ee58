/*
 * When Moz is enabled, selects and appends the request status column, then one column per
 * configured metric, looked up by its derived column name.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderMozConfig;

public final class MozColumnSelector {

    public static void addMozColumns(final SpiderMozConfig mozConfig,
                                     final Map<String, SpiderColumn> registeredColumns,
                                     final List<SpiderColumn> columns
    ) {
        if (mozConfig.isEnabled()) {
            var statusColumn = registeredColumns.get("Moz Request Status");
            statusColumn.setSelected(true);
            // Status comes first whatever its prior state; metric columns already selected are
            // skipped so each appears once.
            columns.add(statusColumn);

            for (var metric : mozConfig.getMetrics()) {
                var column = registeredColumns.get(MozColumnNames.columnName(metric.getName()));
                if (!column.isSelected()) {
                    column.setSelected(true);
                    columns.add(column);
                }
            }
        }
    }
}
