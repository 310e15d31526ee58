/*
 * Maps an origin and the milliseconds wasted on it from JSON. The origin is returned as stored and
 * the time as an Integer through PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class OriginWastedItem {
	@Inject @MetricKey(key = "origin")
	@SerializedName("origin") private String origin;
	@Inject @MetricKey(key = "wastedMs")
	@SerializedName("wastedMs") private Double wastedMs;

	public String getOrigin() {
		return origin;
	}

	public Integer getWastedMs() {
		return PageSpeedConverter.asInteger(wastedMs);
	}
}
