/*
 * Builds the Moz columns for a crawl. addMozColumns appends a request status column, visible when
 * Moz is enabled in the given config, then one column per MozMetricsItem in enum order. A metric
 * column is visible when Moz is enabled and that metric is selected. In crawl diff mode it is also
 * visible when either the current or the previous session has Moz enabled.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderMozConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;

public final class MozMetricsColumnData {

    public static final List<MozMetricsItem> primaryMetrics = List.of(
        MozMetricsItem.PAGE
    );

    public static final List<MozMetricsItem> secondaryMetrics = List.of(
        MozMetricsItem.PAGE_AUTHORITY,
        MozMetricsItem.EXTERNAL_PAGES_TO_PAGE
    );

    /**
     * Appends to the caller's list, status column first, then the metrics in enum order.
     */
    public static void addMozColumns(CrawlContext results,
                                     SpiderConfigPersistableState state,
                                     List<AbstractColumnData> columns) {
        // First the connection status
        final SpiderMozConfig config = state.getMozConfig();
        MozRequestStatusColumn statusColumn = new MozRequestStatusColumn();
        statusColumn.setVisible(config.isEnabled());
        columns.add(statusColumn);

        // Now the metrics
        boolean anyDiffEnabled = false;
        if (results.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF) {
            CrawlSession current = results.getSession(DiffType.DIFF_CURRENT);
            CrawlSession previous = results.getSession(DiffType.DIFF_PREVIOUS);
            // Our crawl diff state has both so if we have *any* of them enabled we shouldn't hide the metrics
            anyDiffEnabled = current.getConfig().getMozConfig().isEnabled()
                             || previous.getConfig().getMozConfig().isEnabled();
        }
        for (MozMetricsItem item : MozMetricsItem.values()) {
            AbstractColumnData col = item.createColumn();
            // Outside diff mode, with Moz enabled and only PAGE selected, only the PAGE column
            // shows. In diff mode, if either session has Moz enabled, every metric column shows,
            // even when this config disables Moz.
            col.setVisible(anyDiffEnabled || (config.isEnabled() && config.getMetrics().contains(item)));
            columns.add(col);
        }
    }
}
