/*
 * Maps one numeric value from JSON; the package-private getValue returns null when the key is
 * absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class NumericValue {
	@Inject @ApiMetricKey(key = "value")
	@SerializedName("value") private Double value;

	final Double getValue() {
		return value;
	}
}
