/*
 * Wraps the metrics object of an extended-metrics response next to the inherited error field.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.seospider.api.AbstractApiResponse;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsMetricsExtended extends AbstractApiResponse {
	private AhrefsMetricsExtended$Metrics metrics;

	public AhrefsMetricsExtended$Metrics getMetrics() {
		return metrics;
	}

	/**
	 * True only when the metrics key was present; otherwise getMetrics returns null.
	 */
	@Override
	public boolean validate() {
		return metrics != null;
	}

	// CHECKSTYLE:OFF
	@Override
	public String toString() {
		return "AhrefsMetricsExtended [metrics=" + metrics + "]";
	}
	// CHECKSTYLE:ON
}
