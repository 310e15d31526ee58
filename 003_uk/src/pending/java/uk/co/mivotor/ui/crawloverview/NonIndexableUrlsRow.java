package uk.co.mivotor.ui.crawloverview;

import org.jetbrains.annotations.NotNull;

import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**
 * Summary row for non-indexable URLs, read from the crawl stats under this row's result count key.
 */
public final class NonIndexableUrlsRow extends ResultsOverviewItem {
    public NonIndexableUrlsRow(@NotNull ResultsManager results) {
        super(Messages.get("overviewpanel.overview.summary.non_indexable_urls"), "Total Non-Indexable URLs", results);
    }

    @Override
    public final Integer getTotal() {
        CrawlSession crawlResults = results.getResultsFor(DiffType.CRAWL);

        return crawlResults.getPathStore().getStat(getResultCount()).getTotal();
    }

    @Override
    public final Double getPercent() {
        CrawlSession crawlResults = results.getResultsFor(DiffType.CRAWL);
        int count = crawlResults.getPathStore().getStat(getResultCount()).getCount();

        // Percentage of the count over the total; getTotal reads the crawl results again, so both
        // values come from the same stat.
        return PercentageUtils.percentage(getTotal(), count);
    }

    @Override
    public final Integer getCurrent() {
        return countFor(DiffType.DIFF_CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countFor(DiffType.DIFF_PREVIOUS);
    }

    @NotNull
    @Override
    final String getStyleId() {
        return ElementIds.overviewSummary(summaryId);
    }

    /**
     * A missing diff side counts as 0 rather than failing, so a diff with one crawl absent still
     * renders.
     */
    private int countFor(DiffType display) {
        int count = 0;
        CrawlSession crawlResults = results.getResultsFor(display);
        if (crawlResults != null) {
            count = crawlResults.getPathStore().getStat(getResultCount()).getTotal();
        }

        return count;
    }
}
