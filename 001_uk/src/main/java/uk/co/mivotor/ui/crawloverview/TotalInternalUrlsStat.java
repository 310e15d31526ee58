package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;

public final class TotalInternalUrlsStat extends AbstractOverviewStat {
	public TotalInternalUrlsStat(CrawlSessionResults results) {
		super(Messages.translate("overviewpanel.overview.summary.internalurls"), "Total Internal URLs", results);
	}
	@Override
	public final Integer computeValue(int currentSegment) {
		// When internal URLs blocked by robots.txt are shown among the internal rows, they are
		// subtracted so only the crawled internal URLs remain.
		boolean segmented = this.results.getSession(DiffType.CRAWL).getConfig().getCrawlConfig().getShowInternalBlockedByRobots();
		int totalThisCrawl = results.getInternalRowCount(currentSegment, CrawlDiffType.CURRENT);
		int totalPriorSegments = results.getSession(DiffType.CRAWL).getStats().getSegmentUrlCount(currentSegment);
		// Example: 500 internal rows with 20 blocked gives 480 when blocked URLs are shown,
		// otherwise 500.
		int internalUrls = segmented ? totalThisCrawl - totalPriorSegments :  totalThisCrawl;
		return internalUrls;
	}
	@Override
	public final Double getRatio() {
		int totalYield = this.results.getSession(DiffType.CRAWL).getStats().getSegmentInternalCount(this.getValue());
		return PercentageUtils.percentage(getCount().intValue(), totalYield);
	}
	@Override
	public final Integer getCurrent() {
		// Current and previous read the same segment as the count.
		return this.results.getInternalRowCount(this.getValue(), CrawlDiffType.CURRENT);
	}
	@Override
	public final Integer getPrevious() {
		return this.results.getInternalRowCount(this.getValue(), CrawlDiffType.PREVIOUS);
	}
	@Override
	final String getValueText() {
		return ElementIds.overviewSummary(this.label);
	}
}
