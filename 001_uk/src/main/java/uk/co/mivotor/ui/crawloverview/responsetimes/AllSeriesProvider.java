/*
 * Adapts response-time data to SeriesProvider as one series, keyed "All", with a fixed colour.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import java.util.List;
import java.util.function.Supplier;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.stats.ResponseTimes;
import uk.co.mivotor.ui.crawloverview.charts.SeriesProvider;
import uk.co.mivotor.utils.ui.ColorUtils;

final class AllSeriesProvider implements SeriesProvider {
	private final static String ALL_KEY = "All";

	private final Supplier<ResponseTimes> supplier;

	AllSeriesProvider(Supplier<ResponseTimes> supplier) {
		this.supplier = supplier;
	}

	@Override
	public final List<String> getKeys() {
		return List.of(ALL_KEY);
	}

	@Override
	public final List<Integer> getCounts(String key) {
		// Any key but "All" is rejected, matching the single key that getKeys returns.
		if (!ALL_KEY.equals(key)) throw new IllegalStateException("Unknown key: " + key);

		// The supplier is called on each request, so the counts come from the latest ResponseTimes
		// rather than a snapshot taken at construction.
		var result = this.supplier.get();
		return result.getBuckets();
	}

	@Override
	public final Color getColor(String key) {
		if (!ALL_KEY.equals(key)) throw new IllegalStateException("Unknown key: " + key);

		return ColorUtils.ALL_SERIES;
	}
}
