package uk.co.mivotor.seospider.api.a.a;

import uk.co.mivotor.seospider.api.ahrefs.pod.AhrefsPositionsMetrics$Metrics;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public class AhrefsPositionsMetrics {

	@SerializedName("metrics")
	@uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "metrics")
	@Inject
	private AhrefsPositionsMetrics$Metrics metrics;

	private transient boolean scaled;

	/**
	 * The first call divides the three cost fields in place; later calls return the same values.
	 */
	public final AhrefsPositionsMetrics$Metrics metrics() {
		// cost values are scaled down by 100 on the first call only
		if (!scaled) {
			metrics.cost /= 100;
			metrics.cost_top3 /= 100;
			metrics.cost_top10 /= 100;
			scaled = true;
		}
		return metrics;
	}

	/**
	 * A missing "metrics" object in the response leaves this field null.
	 */
	public final boolean hasMetrics() {
		return metrics != null;
	}

	@Override
	public String toString() {
		return "AhrefsPositionsMetrics [metrics=" + metrics + "]";
	}
}
