package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

public final class InternalBlockedSummary extends ResultsOverviewItem {
        
    public InternalBlockedSummary(ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.internalblockedbyrobots"), "Total Internal Blocked by robots.txt", results);
    }

    /**
     * @see ResultsOverviewItem#getTotal()
     */
    @Override
    public final Integer getTotal() {
        // The numerator of getPercent; it reads the main crawl storage and assumes it is present.
        return results.getResultsFor(DiffType.CRAWL).getSpiderStats().getBlockedCountFor(getResultCount());
    }

    /*
    * @return The blocked URL count as a percentage of the total URL count of the crawl
    */
    @Override
    public final Double getPercent() {
        // The denominator is all URLs encountered, so for example 50 blocked out of 1000 gives 5%.
        int total = results.getResultsFor(DiffType.CRAWL).getSpiderStats().getCountFor(getResultCount());
        return PercentageUtils.percentage((double) getTotal().intValue(), (double) total);
    }


    @Override
    public final Integer getCurrent() {
        return countFor(DiffType.DIFF_CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countFor(DiffType.DIFF_PREVIOUS);
    }

    @Override
    final String getStyleId() {
        return ElementIds.overviewSummary(label);
    }
    
    /**
     * @return If the specified {@code type} exists, the blocked URL count for its crawl result, otherwise 0.
     */
    private int countFor(final DiffType type) {
        // Defaults to 0 when no comparison storage is loaded, so getDiff yields 0 rather than
        // null.
        int count = 0;
        CrawlSession storage =  results.getResultsFor(type);
        if (storage != null) {
            count = storage.getPathStore().getBlockedCountFor(getResultCount());
        }
        return count;
    }

    
}
