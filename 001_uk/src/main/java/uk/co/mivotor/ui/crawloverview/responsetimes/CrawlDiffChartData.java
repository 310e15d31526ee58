/*
 * Supplies the two bar-chart series for comparing crawls, one for the current crawl and one for
 * the previous, each keyed by its translated label. getKeys returns both labels. getCounts turns a
 * label back into a DiffType, fetches that crawl's session and returns its response-time bucket
 * counts for the segment index read from the supplier on each call. getColor looks the label up in
 * CrawlDiffColours.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import static seo.spider.results.DiffType.DIFF_CURRENT;
import static seo.spider.results.DiffType.DIFF_PREVIOUS;
import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;

import javafx.scene.paint.Color;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.ui.crawloverview.CrawlDiffColours;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;

final class CrawlDiffChartData implements SeriesProvider {
	private static final String CURRENT_LABEL = translate("crawldiff.crawldifftype.current");
	private static final String PREVIOUS_LABEL = translate("crawldiff.crawldifftype.previous");
	private final CrawlSessionResults crawlData;
	private final IntSupplier indexSupplier;

	CrawlDiffChartData(CrawlSessionResults crawlData, IntSupplier indexSupplier) {
		this.crawlData = crawlData;
		this.indexSupplier = indexSupplier;
	}

	@Override
	public final List<String> getKeys() {
		return List.of(CURRENT_LABEL, PREVIOUS_LABEL);
	}

	@Override
	public final List<Integer> getCounts(String key) {
		// Any key other than the current label, including an unknown one, is treated as the
		// previous crawl.
		DiffType type = key.equals(CURRENT_LABEL) ? DIFF_CURRENT : DIFF_PREVIOUS;
		CrawlSession session = crawlData.getSession(type);
		// When a crawl has no session, the series is empty and no exception is thrown.
		if (session == null) {
			return Collections.emptyList();
		}
		return session.getStats().getResponseTimes(indexSupplier.getAsInt()).getBuckets();
	}

	@Override
	public final Color getColor(String key) {
		return CrawlDiffColours.COLOURS.get(key);
	}
}
