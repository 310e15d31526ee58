/*
 * Reports, as an overview summary row, a per-host count read from the stats of the CRAWL session.
 * The row shows it as a share of that segment's internal count and compares it with the current
 * and previous diff sessions.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**
 * A metric row that shows the total internal URLs blocked by robots.txt.
 */
public final class InternalBlockedByRobotsRow extends AbstractOverviewStat {

    public InternalBlockedByRobotsRow(CrawlSessionResults results) {
        super(Messages.translate("overviewpanel.overview.summary.internalblockedbyrobots"), "Total Internal Blocked by robots.txt", results);
    }

    @Override
    public final Integer computeValue(int host) {
        return results.getSession(DiffType.CRAWL).getStats().getSegmentUrlCount(host);
    }

    @Override
    public final Double getRatio() {
        // getValue() is passed as the segment whose internal count forms the denominator, and
        // getCount() supplies the numerator.
        int total = results.getSession(DiffType.CRAWL).getStats().getSegmentInternalCount(getValue());
        return PercentageUtils.percentage(getCount(), total);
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
    String getValueText() {
        return ElementIds.overviewSummary(label);
    }

    /**
     * A diff session that does not exist yields 0 instead of failing, so the row still shows a
     * number when there is nothing to compare with.
     */
    private int countFor(DiffType diffType) {
        int count = 0;
        CrawlSession diffSession = results.getSession(diffType);
        if (diffSession != null) {
            count = diffSession.getStats().getSegmentUrlCount(getValue());
        }
        return count;
    }
}
