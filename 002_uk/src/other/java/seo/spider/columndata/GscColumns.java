/*
 * Turns on chosen columns from the registered map and appends them to the visible list: either the
 * four Search Console metric columns or, when URL inspection is enabled, one column per inspection
 * field. Both paths share one helper that skips columns already selected, so no column is appended
 * twice.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCUrlInspectionConfig;
import seo.spider.seoelements.SeoElementFilterKey;

public final class GscColumns {
    private static final Logger LOGGER = LogManager.getLogger(GscColumns.class);

    /**
     * Holds static helpers only, so instances are blocked.
     */
    private GscColumns() {}

    /**
     * Selects the Search Console clicks, impressions, CTR and position columns.
     */
    public static void addGscColumns(
        final Map<String, SpiderColumn> registeredColumns,
        final List<SpiderColumn> columns,
        final SeoElementFilterKey seoElementFilterKey
    ) {
        // The filter key is only logged; it does not change which columns are chosen.
        LOGGER.debug(() -> "Adding GSC columns for seoElementFilterKey: " + seoElementFilterKey);
        var columnKeys = Arrays.asList(
            "Clicks",
            "Impressions",
            "CTR",
            "Position"
        );
        addColumns(columnKeys, registeredColumns, columns);
    }

    /**
     * Selects the URL inspection columns when URL inspection is enabled.
     */
    public static void addGscColumns(
        final SpiderGSCUrlInspectionConfig gscConfig,
        final Map<String, SpiderColumn> registeredColumns,
        final List<SpiderColumn> columns
    ) {
        if (gscConfig.isEnabled()) {
            var columnKeys = InspectionField.all().stream()
                .map(InspectionField::getKey)
                .toList();
            addColumns(columnKeys, registeredColumns, columns);
        }
    }

    private static void addColumns(final List<String> columnKeys,
                                   final Map<String, SpiderColumn> registeredColumns,
                                   final List<SpiderColumn> columns) {
        // Every key must be registered, since a missing one gives null and the isSelected call
        // then throws.
        for (var columnKey : columnKeys) {
            var column = registeredColumns.get(columnKey);
            // Selection doubles as the in-list flag: a column already selected is not appended
            // again.
            if (!column.isSelected()) {
                column.setSelected(true);
                columns.add(column);
            }
        }
    }
}
