/*
 * Summary row for the number of URLs crawled. It reads the crawl result set's spider stats for the
 * current segment count. The percentage passes the crawled count and the set's total count to
 * PercentUtils. The current and previous columns read the crawled count from the two diff result
 * sets and show 0 when a set is missing.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlResultSet;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.ui.ComponentIds;

public final class UrlsCrawledStat extends ResultsOverviewItem {

    public UrlsCrawledStat(final ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.urlscrawled"),
            "Total URLs Crawled", results);
    }

    @Override
    public final Integer getTotal() {
        // No null check is made here, so a CRAWL result set must exist, unlike the diff sets read
        // in countFor.
        return results.getResultsFor(CrawlStorageType.CRAWL).getSpiderStats()
            .getCrawledCount(getResultCount());
    }

    @Override
    public final Double getPercent() {
        final int total = results.getResultsFor(CrawlStorageType.CRAWL).getSpiderStats()
            .getTotalCount(getResultCount());
        // getTotal is called again here, so the CRAWL stats are looked up twice per percentage.
        return PercentUtils.percentOf(getTotal(), total);
    }

    @Override
    public final Integer getCurrent() {
        return countFor(CrawlStorageType.DIFF_CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countFor(CrawlStorageType.DIFF_PREVIOUS);
    }

    @Override
    final String getStyleId() {
        return ComponentIds.summary(styleId);
    }

    /**
     * Shared by both diff columns, differing only in the storage type requested.
     */
    private int countFor(final CrawlStorageType type) {
        final int count;
        final CrawlResultSet previous = results.getResultsFor(type);
        // A missing diff result set gives 0 rather than an exception.
        if (previous != null) {
            count = previous.getSpiderStats().getCrawledCount(getResultCount());
        } else {
            count = 0;
        }
        return count;
    }

}
