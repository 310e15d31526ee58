/*
 * Maps a labelled duration from JSON; label is package-private, so AuditSummary filters on it
 * directly without using the getter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class TimedItem {
	@Inject @MetricKey(key = "label")
	@SerializedName("label") String label;
	@Inject @MetricKey(key = "duration")
	@SerializedName("duration") Double duration;

	public String getLabel() {
		return label;
	}

	public Double getDuration() {
		return duration;
	}
}
