/*
 * A summary stat that counts internal URLs for a segment key. computeValue reads the main crawl
 * session, while getCurrent and getPrevious read the diff sessions for this stat's own value.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;

/**
 * The {@link OverviewRow} to show total urls encountered
 */
public final class TotalUrlsEncounteredStat extends AbstractOverviewStat {
    public TotalUrlsEncounteredStat(CrawlSessionResults crawlResults) {
        super(
            Messages.translate("overviewpanel.overview.summary.urlsencountered"),
            "Total URLs Encountered",
            crawlResults
        );
    }

    @Override
    public final Integer computeValue(int keyToCompute) {
        return results.getSession(DiffType.CRAWL).getStats().getSegmentInternalCount(keyToCompute);
    }

    /**
     * The total is its own whole, so any positive count gives 100.0 and a count of 0 gives 0.0; a
     * count of 5, for example, yields 100.0.
     */
    @Override
    final public Double getRatio() {
        return getCount() > 0 ? 100 * 1.0 : 0.0;
    }

    @Override
    final public Integer getCurrent() {
        return countFor(DiffType.DIFF_CURRENT);
    }

    @Override
    final public Integer getPrevious() {
        return countFor(DiffType.DIFF_PREVIOUS);
    }

    @Override
    final String getValueText() {
        return ElementIds.overviewSummary(getDevName());
    }

    /**
     * A session absent for the given type counts as 0 instead of being dereferenced.
     */
    private
    int countFor(DiffType type) {
        final int count;
        final CrawlSession session = results.getSession(type);
        if (session != null) {
            count = session.getStats().getSegmentInternalCount(getValue());
        } else {
            count = 0;
        }
        return count;
    }
}
