/*
 * Maps a labelled boolean check from JSON; label is package-private, so OptimizationAudits reads
 * it directly.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class BooleanCheck {
	@Inject @MetricKey(key = "label")
	@SerializedName("label") String label;
	@Inject @MetricKey(key = "value")
	@SerializedName("value") private Boolean value;
}
