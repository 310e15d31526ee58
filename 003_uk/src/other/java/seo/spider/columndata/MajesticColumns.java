/*
 * Appends the Majestic request status column and every column of every Majestic metric, setting
 * only their visibility from configuration. A metric may contribute several columns, and all of
 * them share one visibility flag.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderMajesticConfig;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.ui.SpiderMode;

public final class MajesticColumns {

    public static void addColumns(CrawlStateProvider crawl, SpiderConfigPersistableState config, List<AbstractColumnData> visibleColumns) {
        SpiderMajesticConfig majesticConfig = config.getMajesticConfig();
        MajesticRequestStatusColumn majesticRequestColumn = new MajesticRequestStatusColumn();
        majesticRequestColumn.setVisible(majesticConfig.isEnabled());
        visibleColumns.add(majesticRequestColumn);

        // Get state of majestic across both current and previous in Compare mode
        boolean majesticEnabled = false;
        // Only in compare mode are the stored configs of both the current and previous states
        // checked; otherwise majesticEnabled stays false.
        if (crawl.getConfig().getSpiderMode() == SpiderMode.CRAWL_DIFF) {
            CrawlResults2 current = crawl.getState(CrawlStorageType.DIFF_CURRENT);
            CrawlResults2 previous = crawl.getState(CrawlStorageType.DIFF_PREVIOUS);
            majesticEnabled = current.getPersistableState().getMajesticConfig().isEnabled()
                    || previous.getPersistableState().getMajesticConfig().isEnabled();
        }

        for (MajesticMetricsItem majesticMetric : Arrays.asList(MajesticMetricsItem.values())) {
            List<MajesticColumn> columns = majesticMetric.getMetricColumns();
            // Either session having Majestic on shows all metric columns; otherwise a metric shows
            // only when enabled in the passed config.
            boolean visible = majesticEnabled || (majesticConfig.isEnabled() && majesticConfig.getEnabledMetrics().contains(majesticMetric));
            columns.forEach(col -> col.setVisible(visible));
            visibleColumns.addAll(columns);
        }
    }
}
