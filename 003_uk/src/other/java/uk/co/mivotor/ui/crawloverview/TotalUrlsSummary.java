/*
 * Summary row that reports the URL count from the CRAWL results' spider stats, plus a percent that
 * is 100 whenever that count is positive and 0 otherwise. For comparison it also reports the
 * counts from the DIFF_CURRENT and DIFF_PREVIOUS storages, using 0 when a storage is absent.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.ComponentIds;

/**
 * Data source for the "total URLs encountered" row in the summary panel.
 */
public final class TotalUrlsSummary extends ResultsOverviewItem {
    
    public TotalUrlsSummary(ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.urlsencountered"), "Total URLs Encountered", results);
    }

    /**
     * @see ResultsOverviewItem#getTotal()
     */
    @Override
    public final Integer getTotal() {
        return results.getResultsFor(CrawlStorageType.CRAWL).getSpiderStats().getCountFor(getResultCount());
    }

    @Override
    public final Double getPercent() {
        // The row is its own denominator, so 5,000 URLs give 100 and an empty crawl gives 0, with
        // no division involved.
        return getTotal() > 0 ? Double.valueOf(100) : Double.valueOf(0);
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
        return ComponentIds.summary(label);
    }

    /**
     * @return If the specified {@code type} exists, the URL count for its crawl result, otherwise 0.
     */
    private int countFor(final CrawlStorageType type) {
        // Returning 0 for a missing storage keeps getCurrent and getPrevious from ever being null.
        int count = 0;
        CrawlResults2 storage =  results.getResultsFor(type);
        if (storage != null) {
            count = storage.getSpiderStats().getCountFor(getResultCount());
        }
        return count;
    }
    
}
