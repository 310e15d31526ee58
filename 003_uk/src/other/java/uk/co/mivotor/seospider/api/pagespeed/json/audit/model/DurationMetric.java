/*
 * Maps one duration from JSON and returns it as an Integer through PageSpeedConverter.asInteger; a
 * missing duration reaches the converter as null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class DurationMetric {
	@Inject @MetricKey(key = "duration")
	@SerializedName("duration") private Double duration;

	public Integer getDuration() {
		return PageSpeedConverter.asInteger(duration);
	}
}
