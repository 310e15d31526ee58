/*
 * Reads a URL's Search Console metrics from its owner's results metrics cache by field name,
 * returning null when the record has no cached entry.
 */
package seo.spider.google.searchconsole;

import seo.spider.results.ResultsStorage;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UrlMetricsReader {
	public static Integer getClicks(AbstractLink record) {
		return readMetric(record, "mClicks");
	}
	public static Double getClickThroughRate(AbstractLink record) {
		return readMetric(record, "mClickThroughRate");
	}

	public static Integer getImpressions(AbstractLink record) {
		return readMetric(record, "mImpressions");
	}

	public static Double getPosition(AbstractLink record) {
		return readMetric(record, "mPosition");
	}


	@SuppressWarnings("unchecked")
	private static <T> T readMetric(AbstractLink record, String fieldName) {
		ResultsStorage results = record.getOwner().getResults();
		ApiMetrics cache = results.getMetricsCache().find(record.getKey());
		if (cache == null) return null;
		// Unchecked cast: the caller's declared return type must match what the cache stores under
		// that name, or a ClassCastException appears where the value is used.
		return (T) cache.get(fieldName);
	}
}
