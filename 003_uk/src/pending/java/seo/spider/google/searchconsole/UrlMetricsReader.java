package seo.spider.google.searchconsole;

import seo.spider.results.CrawlResults;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Reads Search Console metrics stored for a crawled record by field name; each getter returns null
 * when the record has no cached metrics.
 */
public final class UrlMetricsReader {
	public static Integer getClicks(AbstractCacheableData record) {
		return readMetric(record, "mClicks");
	}
	public static Double getClickThroughRate(AbstractCacheableData record) {
		return readMetric(record, "mClickThroughRate");
	}

	public static Integer getImpressions(AbstractCacheableData record) {
		return readMetric(record, "mImpressions");
	}

	public static Double getPosition(AbstractCacheableData record) {
		return readMetric(record, "mPosition");
	}


	/**
	 * The cast is unchecked, so each getter's type must match the stored field: int fields come
	 * back as Integer, double fields as Double.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T readMetric(AbstractCacheableData record, String fieldName) {
		CrawlResults results = record.getContext().getResults();
		ApiMetrics cache = results.getMetricsCache().find(record.getKey());
		if (cache == null) return null;
		return (T) cache.get(fieldName);
	}
}
