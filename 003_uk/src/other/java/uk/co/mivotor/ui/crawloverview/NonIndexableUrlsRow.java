/*
 * Summary row for non-indexable URLs, read from the spider stats under the stat key
 * getResultCount(). The total and the percentage come from the CRAWL store. The current and
 * previous columns read the two crawl-diff stores, so the row also fills diff views.
 */
package uk.co.mivotor.ui.crawloverview;

import org.jetbrains.annotations.NotNull;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.ui.ComponentIds;

public final class NonIndexableUrlsRow extends ResultsOverviewItem {
    public NonIndexableUrlsRow(@NotNull ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.non_indexable_urls"), "Total Non-Indexable URLs", results);
    }

    @Override
    public final Integer getTotal() {
        CrawlResults2 crawlResults = results.getResultsFor(CrawlStorageType.CRAWL);

        // This reads CRAWL results with no null check, so CRAWL results must exist whenever the
        // total or percentage is shown.
        return crawlResults.getSpiderStats().getStat(getResultCount()).getTotal();
    }

    @Override
    public final Double getPercent() {
        CrawlResults2 crawlResults = results.getResultsFor(CrawlStorageType.CRAWL);
        int count = crawlResults.getSpiderStats().getStat(getResultCount()).getCount();

        // The stat's count is passed with the total to PercentUtils.percentOf; getTotal looks up
        // the same stat again.
        return PercentUtils.percentOf(getTotal(), count);
    }

    @Override
    public final Integer getCurrent() {
        return countFor(CrawlStorageType.DIFF_CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countFor(CrawlStorageType.DIFF_PREVIOUS);
    }

    @NotNull
    @Override
    final String getStyleId() {
        return ComponentIds.summary(summaryId);
    }

    /**
     * Returns the stat's total for the given store, or 0 when that store has no results, for
     * example when no previous crawl is loaded.
     */
    private int countFor(CrawlStorageType display) {
        int count = 0;
        CrawlResults2 crawlResults = results.getResultsFor(display);
        if (crawlResults != null) {
            count = crawlResults.getSpiderStats().getStat(getResultCount()).getTotal();
        }

        return count;
    }
}
