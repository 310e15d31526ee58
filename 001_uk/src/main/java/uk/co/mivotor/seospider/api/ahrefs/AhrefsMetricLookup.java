package uk.co.mivotor.seospider.api.ahrefs;

import java.util.Optional;

import seo.spider.columndata.AhrefsMetricsItem;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Utility methods for getting Ahrefs metrics.
 */
public final class AhrefsMetricLookup {

	/**
	 * Lookup a metric value from Ahrefs API response data.
	 * 
	 * Retrieves the appropriate metric from the Ahrefs metrics map based on the URL mode specified in the metric item.
	 * 
	 * @param p    the abstract link containing the URL and owner information
	 * @param item the Ahrefs metrics item specifying which metric to lookup and its request level
	 * @return the metric value, or null if not found
	 */
	public static Object lookupMetric(final AbstractLink p, final AhrefsMetricsItem item) {
		Object val = null;
		var mode = item.getRequestLevel();

		// The metrics map is keyed by the mode's normalized URL, so every URL with the same key
		// shares one result; a missing entry gives null.
		Optional<ApiMetrics> metricsOpt = Optional.ofNullable(p.getOwner().getUrlStore().getAhrefsList().get(mode.normalize(p.getUrl())));
		if (metricsOpt.isPresent()) {
			val = metricsOpt.get().get(item.getApiName());
		}

		return val;
	}
}
