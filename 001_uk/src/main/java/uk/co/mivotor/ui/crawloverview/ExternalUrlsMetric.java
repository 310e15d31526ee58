/*
 * Overview stat for the total of external URLs, read from the crawl session results for a given
 * crease id. When the crawl config flag for showing external URLs blocked by robots.txt is set,
 * the value drops rows. The ratio compares getCount() with the segment internal count, and current
 * and previous expose both diff sides.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

public final class ExternalUrlsMetric extends AbstractOverviewStat {

    public ExternalUrlsMetric(CrawlSessionResults results) {
        super(Messages.translate("overviewpanel.overview.summary.externalurls"), "Total External URLs", results);
    }

    @Override
    public final Integer computeValue(int creaseId) {
        // When external URLs blocked by robots.txt are shown among the external rows, they are
        // subtracted. Example: 120 external rows with 20 blocked gives 100.
        final boolean isDiffMode = results.getSession(DiffType.CRAWL).getConfig().getCrawlConfig().getShowExternalBlockedByRobots();
        final int current = results.getExternalRowCount(creaseId, CrawlDiffType.CURRENT);
        final int previous = results.getSession(DiffType.CRAWL).getStats().getSegmentErrors(creaseId);
        // With the flag set the result is current minus getSegmentErrors for the same crease id;
        // otherwise it is the current row count as is.
        return isDiffMode ? current - previous : current;
    }

    @Override
    public final Double getRatio() {
        // getValue() is used as the crease id here too, and PercentageUtils turns the count and
        // this total into the ratio.
        final int total = results.getSession(DiffType.CRAWL).getStats().getSegmentInternalCount(getValue());
        final double percentage = PercentageUtils.percentage((double) getCount().intValue(), (double) total);
        return percentage;
    }

    @Override
    public final Integer getCurrent() {
        // Current and previous read the same crease id as the count.
        return results.getExternalRowCount(getValue(), CrawlDiffType.CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        // Same lookup as getCurrent but on the PREVIOUS diff side, so the two sides line up for
        // the same crease id.
        return results.getExternalRowCount(getValue(), CrawlDiffType.PREVIOUS);
    }

    @Override
    final String getValueText() {
        return ElementIds.overviewSummary(label);
    }

}
