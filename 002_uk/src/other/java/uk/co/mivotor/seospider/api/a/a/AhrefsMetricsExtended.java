/*
 * Wraps the metrics object of an extended metrics response and hands out the parsed backlink
 * counts.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public class AhrefsMetricsExtended {

	@SerializedName("metrics")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "metrics")
	@Inject
	private AhrefsBacklinkMetrics metrics;

	public final AhrefsBacklinkMetrics metrics() {
		return metrics;
	}

	/**
	 * metrics() returns null when the JSON had no metrics object, so test this first.
	 */
	public final boolean hasMetrics() {
		return metrics != null;
	}

	@Override
	public String toString() {
		return "AhrefsMetricsExtended [metrics=" + metrics + "]";
	}
}
