/*
 * Summary row that reports the blocked count from the CRAWL results' spider stats, and that count
 * as a percent of the same stats' total count. For crawl comparison it also reports the blocked
 * count from the DIFF_CURRENT and DIFF_PREVIOUS storages.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.ui.ComponentIds;

public final class InternalBlockedSummary extends ResultsOverviewItem {
        
    public InternalBlockedSummary(ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.internalblockedbyrobots"), "Total Internal Blocked by robots.txt", results);
    }

    /**
     * @see ResultsOverviewItem#getTotal()
     */
    @Override
    public final Integer getTotal() {
        // Unlike countFor, this assumes the CRAWL results exist and does not check them for null.
        return results.getResultsFor(CrawlStorageType.CRAWL).getSpiderStats().getBlockedCountFor(getResultCount());
    }

    /*
    * @return The blocked URL count as a percentage of the total URL count of the crawl
    */
    @Override
    public final Double getPercent() {
        // The denominator is the full URL count for the same result-count argument, so the blocked
        // and total figures come from one stats object.
        int total = results.getResultsFor(CrawlStorageType.CRAWL).getSpiderStats().getCountFor(getResultCount());
        return PercentUtils.percentOf((double) getTotal().intValue(), (double) total);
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
     * @return If the specified {@code type} exists, the blocked URL count for its crawl result, otherwise 0.
     */
    private int countFor(final CrawlStorageType type) {
        // A missing comparison storage reads as 0 rather than null, so getCurrent and getPrevious
        // never return null for this row.
        int count = 0;
        CrawlResults2 storage =  results.getResultsFor(type);
        if (storage != null) {
            count = storage.getSpiderStats().getBlockedCountFor(getResultCount());
        }
        return count;
    }

    
}
