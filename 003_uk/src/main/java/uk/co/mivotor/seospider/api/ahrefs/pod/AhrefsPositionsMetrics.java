/*
 * Wraps a positions response and hands out its metrics with the cost figures divided by 100 on
 * first access.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.seospider.api.AbstractApiResponse;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsPositionsMetrics extends AbstractApiResponse {
	private AhrefsPositionsMetrics$Metrics metrics;
	/**
	 * Being transient, Gson neither reads nor writes it, so a freshly parsed object starts
	 * unscaled.
	 */
	private transient boolean scaled;

	/**
	 * For example, a cost of 12345 becomes 123.45 and keeps that value on later calls. validate()
	 * must be true first, or metrics.cost throws NullPointerException.
	 */
	public AhrefsPositionsMetrics$Metrics getMetrics() {
		// scale the cost values down by 100 on the first call only
		if (!scaled) {
			metrics.cost = metrics.cost / 100.0f;
			metrics.cost_top3 = metrics.cost_top3 / 100.0f;
			metrics.cost_top10 = metrics.cost_top10 / 100.0f;
			scaled = true;
		}

		return metrics;
	}

	@Override
	public boolean validate() {
		return metrics != null;
	}

	// CHECKSTYLE:OFF
	@Override
	public String toString() {
		return "AhrefsPositionsMetrics [metrics=" + metrics + "]";
	}
	// CHECKSTYLE:ON
}
