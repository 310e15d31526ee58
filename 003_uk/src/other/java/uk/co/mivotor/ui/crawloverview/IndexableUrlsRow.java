/*
 * Summary row for indexable URLs, read from the crawl session's spider stats at this row's
 * snapshot level. The percent divides that level's total by its count, and the current and
 * previous values come from the two diff sessions.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**
 * Item in the overview hierarchy that represents the count of indexable URLs
 */
public final class IndexableUrlsRow extends ResultsOverviewItem {

    public IndexableUrlsRow(final CrawlSessionResults results) {
        super(Messages.translate("overviewpanel.overview.summary.indexable_urls"), "Total Indexable URLs", results);
    }

    @Override
    public final Integer getTotal() {
        return results.getCrawlResults(DiffType.CRAWL).getSpiderStats()
                .forLevel(getSnapshotId())
                .total();
    }

    @Override
    public final Double getPercent() {
        final int totalHtmlUrls = results.getCrawlResults(DiffType.CRAWL).getSpiderStats()
                .forLevel(getSnapshotId()).count();
        // Both numbers come from the same level of the same stats, so the percent relates total()
        // to count() for a single snapshot.
        return PercentageUtils.percentage(getTotal(), totalHtmlUrls);
    }

    @Override
    public final Integer getCurrent() {
        return countResults(DiffType.DIFF_CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countResults(DiffType.DIFF_PREVIOUS);
    }

    @Override
    final String getStyleId() {
        return ElementIds.overviewSummary(description);
    }

    /**
     * Shared by the current and previous getters, so both apply the same snapshot level.
     */
    private int countResults(final DiffType crawlStorage) {
        final CrawlSession crawlResults = results.getCrawlResults(crawlStorage);
        // getCrawlResults may return null for a diff type, in which case the count is 0; this path
        // reads getStats, while getTotal reads getSpiderStats.
        return crawlResults == null ? 0 : crawlResults.getStats().forLevel(getSnapshotId()).total();
    }

}
