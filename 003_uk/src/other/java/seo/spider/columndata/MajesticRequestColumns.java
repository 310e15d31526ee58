/*
 * Turns on Majestic columns that are already held in the persisted column map, keyed by name, and
 * appends each newly shown column to the visible list. Nothing changes when Majestic is disabled
 * in the config.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderMajesticConfig;

public final class MajesticRequestColumns {

    public static void enableMajesticColumns(SpiderMajesticConfig majesticConfig,
                                             Map<String, AbstractColumnData> persistedColumns,
                                             List<AbstractColumnData> visibleColumns) {
        // Show the request status column and every not yet visible column of the enabled metrics
        if (!majesticConfig.isEnabled()) {
            return;
        }
        final AbstractColumnData requestStatus = persistedColumns.get("Majestic Request Status");
        // Checking visibility first keeps a column from being added to visibleColumns twice when
        // the method runs again.
        if (!requestStatus.isVisible()) {
            requestStatus.setVisible(true);
            visibleColumns.add(requestStatus);
        }
        for (final MajesticMetricsItem majesticColumnItem : majesticConfig.getEnabledMetrics()) {
            for (MajesticColumn col : majesticColumnItem.getColumnMetaDataList()) {
                final AbstractColumnData c = persistedColumns.get(col.getDisplayName());
                // Columns are found by display name, so each persisted Majestic column must be
                // stored under that name.
                if (!c.isVisible()) {
                    c.setVisible(true);
                    visibleColumns.add(c);
                }
            }
        }
    }
}
