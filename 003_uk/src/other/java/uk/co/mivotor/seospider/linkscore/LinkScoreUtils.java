/*
 * Reads and clears the stored Link Score figures kept in the crawl's API metrics store.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlResults2;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.db.LinkScoreColumns;

/**
 * LinkScore utils.
 */
public final class LinkScoreUtils {

    public static int getInlinkCount(AbstractCacheableData crawlUrl) {
        // Stays -1 when the store has no entry for the URL.
        int inlinks = -1;

        final CrawlResults2 context = crawlUrl.getContext();
        final ApiMetrics data = context.getDataSource().getApiMetricsStore()
            .getByUrl(crawlUrl.getUrl());

        if (data != null) {
            // The value stored under the link score column key is cast to Integer.
            inlinks = (Integer) data.get(LinkScoreColumns.linkscoreColumn.getKey());
        }

        return inlinks;
    }

    public static void clearInlinkCounts(CrawlResults2 crawl) {
        // Calls clear on the same store that getInlinkCount reads.
        crawl.getDataSource().getApiMetricsStore().clear();
    }
}
