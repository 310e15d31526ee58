/*
 * Maps a resource URL and the milliseconds wasted on it from JSON, and returns the time as an
 * Integer through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class WastedItem {
	@Inject @MetricKey(key = "url")
	@SerializedName("url") private String url = "";
	@Inject @MetricKey(key = "wastedMs")
	@SerializedName("wastedMs") private Double wastedMs;

	public String getUrl() {
		return url;
	}

	public Integer getWastedMs() {
		return PageSpeedConverter.asInteger(wastedMs);
	}
}
