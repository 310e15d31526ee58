/*
 * Summary row for external URLs blocked by robots.txt. It reads the crawl result set's spider
 * stats for the current segment count. The percentage passes the blocked count and the set's total
 * count to PercentageUtils. The current and previous columns read the same blocked count from the
 * two diff result sets.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlResultSet;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

public final class ExternalBlockedByRobotsStat extends ResultsOverviewItem {

    public ExternalBlockedByRobotsStat(final CrawlSessionResults results) {
        super(Messages.translate("overviewpanel.overview.summary.externalblockedbyrobots"),
            "Total External Blocked by robots.txt", results);
    }

    @Override
    public final Integer getTotal() {
        // No null check is made here, so a CRAWL result set must exist, unlike the diff sets
        // handled in countFor.
        return results.getResultsFor(DiffType.CRAWL).getSpiderStats()
            .getBlockedCount(getResultCount());
    }

    @Override
    public final Double getPercent() {
        final int total = results.getResultsFor(DiffType.CRAWL).getSpiderStats()
            .getTotalCount(getResultCount());
        return PercentageUtils.percentage(getTotal(), total);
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
        return ElementIds.overviewSummary(styleId);
    }

    /**
     * Both diff columns go through this helper, which differs only in the diff type it asks for.
     */
    private int countFor(final DiffType type) {
        final int count;
        final CrawlResultSet previous = results.getResultsFor(type);
        // With no result set for that diff type, the column shows 0 instead of failing.
        if (previous != null) {
            count = previous.getSpiderStats().getBlockedCount(getResultCount());
        } else {
            count = 0;
        }
        return count;
    }

}
