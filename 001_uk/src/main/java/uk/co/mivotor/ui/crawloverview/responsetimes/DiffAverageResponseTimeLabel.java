/*
 * Shows the current and previous crawls' average response times side by side, in seconds, in one
 * translated label for a given segment.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class DiffAverageResponseTimeLabel extends StatsCell {
	DiffAverageResponseTimeLabel(CrawlSessionResults result) {
		super(result);
	}

	@Override
	public final void update(int segmentCount) {
		var latestCrawlStats = result.getSession(DiffType.DIFF_CURRENT).getStats();
		// Both averages read the segment given, as the diff table beside them does.
		var latestAverageTime = latestCrawlStats.getResponseTimes(segmentCount).getAverageMillis() / 1000.;

		var previousCrawlStats = result.getSession(DiffType.DIFF_PREVIOUS).getStats();
		var previousAverageTime = previousCrawlStats.getResponseTimes(segmentCount).getAverageMillis() / 1000.;
		// The current value is the first message argument and the previous value the second. Each
		// was divided by 1000 as a double, so 2500 ms shows as 2.5 seconds before formatting.
		label.setText(Messages.translate("overviewpanel.diff.responsetimes.average_response_time",
				NumberFormat.TWO_DEC.format(latestAverageTime),
				NumberFormat.TWO_DEC.format(previousAverageTime)));
	}
}
