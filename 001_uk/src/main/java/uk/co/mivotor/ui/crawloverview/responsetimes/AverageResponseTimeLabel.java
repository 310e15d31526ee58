/*
 * Shows the current crawl's average response time for a given segment, in seconds, in a translated
 * label.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class AverageResponseTimeLabel extends StatsCell {

	AverageResponseTimeLabel(CrawlSessionResults result) {
		super(result);
	}

	@Override
	public final void update(int segmentCount) {
		var stats = result.getSession(DiffType.CRAWL).getStats();
		var responseTimes = stats.getResponseTimes(segmentCount);
		// The double literal forces floating-point division, so 1500 ms gives 1.5 rather than 1.
		var seconds = responseTimes.getAverageMillis() / 1000.;
		label.setText(Messages.translate("overviewpanel.responsetimes.average_response_time", NumberFormat.TWO_DEC.format(seconds)));
	}
}
