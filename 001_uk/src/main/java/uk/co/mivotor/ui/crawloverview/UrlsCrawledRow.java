/*
 * Reports, as an overview summary row, a per-host figure taken from getSegmentRedirects on the
 * CRAWL session stats. The row shows it as a share of that segment's internal count and compares
 * it with the current and previous diff sessions.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**
 * A metric row that shows the total Urls Crawled.
 */
public final class UrlsCrawledRow extends AbstractOverviewStat {

    public UrlsCrawledRow(CrawlSessionResults results) {
        super(Messages.translate("overviewpanel.overview.summary.urlscrawled"), "Total URLs Crawled", results);
    }

    @Override
    public final Integer computeValue(int host) {
        return results.getSession(DiffType.CRAWL).getStats().getSegmentRedirects(host);
    }

    @Override
    public final Double getRatio() {
        // The denominator is the internal count for the segment given by getValue(), while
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
     * Returns 0 when results has no session for the diff type, so the row stays numeric when there
     * is nothing to compare with.
     */
    private int countFor(DiffType diffType) {
        int count = 0;
        CrawlSession diffSession = results.getSession(diffType);
        if (diffSession != null) {
            count = diffSession.getStats().getSegmentRedirects(getValue());
        }
        return count;
    }
}
