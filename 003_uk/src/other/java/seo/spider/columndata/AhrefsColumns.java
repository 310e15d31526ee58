/*
 * Builds the Ahrefs table columns and the metric lists used for Ahrefs requests. addColumns always
 * appends a request status column and then one column per metric, including deprecated ones, and
 * only the visibility flags depend on configuration. getEnabledMetrics gives the non-deprecated
 * metrics, and groupByCategory bundles a metric list into one group per request level.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsMetricGroup;

public final class AhrefsColumns {

    /**
     * The result comes from Stream.toList, so callers get a list they cannot modify; it keeps the
     * enum's declaration order.
     */
    public static List<AhrefsMetricsItem> getEnabledMetrics() {
        return Stream.of(AhrefsMetricsItem.values())
                .filter(metric -> !metric.isDeprecated()).toList();
    }

    /**
     * Groups by request level and collects each level's API names into a set, so duplicate names
     * collapse; the result holds one AhrefsMetricGroup per level, and an empty input gives an
     * empty set.
     */
    public static Set<AhrefsMetricGroup> groupByCategory(List<AhrefsMetricsItem> metrics) {
        return metrics.stream().collect(
                Collectors.collectingAndThen(
                        Collectors.groupingBy(
                                AhrefsMetricsItem::getRequestLevel,
                                Collectors.mapping(AhrefsMetricsItem::getApiName, Collectors.toSet())
                        ),
                        m -> m.entrySet().stream()
                                .map(entry -> new AhrefsMetricGroup(entry.getKey(), entry.getValue()))
                                .collect(Collectors.toSet()))
        );
    }

    public static void addColumns(CrawlContext crawl, SpiderConfigPersistableState config, List<AbstractColumnData> visibleColumns) {
        SpiderAhrefsConfig ahrefsConfig = config.getAhrefsConfig();
        AhrefsRequestStatusColumnData ahrefsRequestColumn = new AhrefsRequestStatusColumnData();
        ahrefsRequestColumn.setVisible(ahrefsConfig.isEnabled());
        visibleColumns.add(ahrefsRequestColumn);

        // Get state of Ahrefs across both current and previous in Compare mode
        boolean ahrefsEnabled = false;
        // Only in compare mode do the configs of both sessions count; in any other mode
        // ahrefsEnabled stays false.
        if (crawl.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF) {
            CrawlSession current = crawl.getSession(DiffType.DIFF_CURRENT);
            CrawlSession previous = crawl.getSession(DiffType.DIFF_PREVIOUS);
            ahrefsEnabled = current.getConfig().getAhrefsConfig().isEnabled()
                    || previous.getConfig().getAhrefsConfig().isEnabled();
        }

        for (AhrefsMetricsItem metric : Arrays.asList(AhrefsMetricsItem.values())) {
            // The column object for a metric is supplied by the metric item itself.
            AbstractColumnData metricColumn = metric.isNumeric();
            // In compare mode, Ahrefs being on in either session shows every metric column;
            // otherwise a column shows only when Ahrefs is enabled and its metric is selected.
            metricColumn.setVisible(ahrefsEnabled || (ahrefsConfig.isEnabled() && ahrefsConfig.getEnabledMetrics().contains(metric)));
            visibleColumns.add(metricColumn);
        }
    }
}
