/*
 * Static helpers that build and reveal PageSpeed metric columns. createPageSpeedColumns makes one
 * PageSpeedItemColumn per metric and sets its visibility from the config state and, in crawl
 * comparison mode, from both crawls' settings. addPageSpeedColumns later reveals the hidden
 * columns for the metrics selected in a config and appends them to the visible list.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderPageSpeedConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

public final class PageSpeedColumnHelper
{
    public static void addPageSpeedColumns(final SpiderPageSpeedConfig pageSpeedConfig,
        final Map<String, AbstractColumnData> columns, final List<AbstractColumnData> visible)
    {
        final Set<PageSpeedMetricsItem> metrics = pageSpeedConfig.getMetrics();

        // A disabled PageSpeed config changes nothing, even if metrics are selected.
        if (pageSpeedConfig.isEnabled())
        {
            for (final PageSpeedMetricsItem item : metrics)
            {
                AbstractColumnData column;
                // Metrics with no column in the map are skipped, and columns that are already
                // visible are not appended again, so no duplicates are added here.
                if ((column = columns.get(item.getColumnName())) != null && !column.isVisible())
                {
                    column.setVisible(true);
                    visible.add(column);
                }
            }
        }
    }

    public static void createPageSpeedColumns(final CrawlContext results, final SpiderConfigPersistableState state,
        final Collection<PageSpeedMetricsItem> pageSpeedColumns, final List<AbstractColumnData> columns)
    {
        boolean fAddColumns = false;
        // Outside crawl comparison mode fAddColumns stays false, and only the state's own
        // PageSpeed config decides visibility.
        if (results.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF)
        {
            // In crawl comparison the columns are shown if either crawl had PageSpeed enabled
            final CrawlSession currentResults = results.getSession(DiffType.DIFF_CURRENT);
            final CrawlSession previousResults = results.getSession(DiffType.DIFF_PREVIOUS);
            fAddColumns = currentResults.getConfig().getPageSpeedConfig().isEnabled()
                || previousResults.getConfig().getPageSpeedConfig().isEnabled();
        }

        final SpiderPageSpeedConfig pageSpeedConfig = state.getPageSpeedConfig();
        final Set<PageSpeedMetricsItem> metrics = pageSpeedConfig.getMetrics();

        for (final PageSpeedMetricsItem item : pageSpeedColumns)
        {
            final PageSpeedItemColumn column = new PageSpeedItemColumn(item);
            // && binds tighter than ||, so a column is visible if either comparison crawl had
            // PageSpeed on, or if the state's config is enabled and selects this metric. For
            // example, in comparison mode with only the previous crawl enabled, every item is
            // visible even when it is not selected.
            column.setVisible(fAddColumns || pageSpeedConfig.isEnabled() && metrics.contains(item));
            columns.add(column);
        }
    }
}
