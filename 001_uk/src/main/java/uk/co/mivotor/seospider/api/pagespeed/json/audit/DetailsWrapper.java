/*
 * Wraps an audit's overall-savings details. The canonical constructor swaps a null details for an
 * empty OverallSavings, so details() never returns null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record DetailsWrapper(@SerializedName("details") @MetricKey(key="details") OverallSavings details) {

	public DetailsWrapper() {
		this(new OverallSavings());
	}

	public DetailsWrapper(OverallSavings details) {
		this.details = Objects.requireNonNullElse(details, new OverallSavings());
	}

}
