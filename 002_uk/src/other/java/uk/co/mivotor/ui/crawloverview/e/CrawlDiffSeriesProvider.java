/*
 * Supplies a chart with two series, labelled as the current and previous crawl of a diff. Each
 * label's values are the SUCCESS counts taken from the matching stats in the results, and its
 * colour comes from a static map keyed by the label.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.Collections;
import java.util.List;

import javafx.scene.paint.Color;

import seo.spider.results.DepthStats;
import seo.spider.results.id;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.crawloverview.b.id185793919;
import uk.co.mivotor.ui.crawloverview.id945878610;

final class CrawlDiffSeriesProvider implements id185793919 {
	private static final String CURRENT_LABEL = id1986286646.id1986286646(
			"crawldiff.crawldifftype.current");

	private static final String PREVIOUS_LABEL = id1986286646.id1986286646(
			"crawldiff.crawldifftype.previous");

	private final id1801461608 results;

	CrawlDiffSeriesProvider(final id1801461608 results) {
		this.results = results;
	}

	@Override
	public final List<String> id1986286646() {
		return List.of(CURRENT_LABEL, PREVIOUS_LABEL);
	}

	@Override
	public final List<Integer> id1986286646(final String category) {
		// Any label other than CURRENT_LABEL, an unknown one included, reads DIFF_PREVIOUS; a
		// missing stats object yields an empty list rather than null.
		final id type = category.equals(CURRENT_LABEL)
				? id.DIFF_CURRENT
				: id.DIFF_PREVIOUS;
		final var stats = results.id1986286646(type);
		if (stats == null) {
			return Collections.emptyList();
		}
		return (stats
				.id995128248()
				.id185793919(results.id1310657467())
				.id1986286646(DepthStats.Category.SUCCESS));
	}

	@Override
	public final Color id142006137(final String category) {
		return id945878610.id1986286646_2.get(category);
	}
}
