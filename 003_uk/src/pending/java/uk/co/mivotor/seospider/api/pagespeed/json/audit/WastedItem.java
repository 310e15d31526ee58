package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Gson model for one entry of a per-resource waste list; url defaults to empty so a missing key
 * never yields null.
 */
public final class WastedItem {
	@Inject @ApiMetricKey(key = "url")
	@SerializedName("url") private String url = "";
	@Inject @ApiMetricKey(key = "wastedMs")
	@SerializedName("wastedMs") private Double wastedMs;

	public String getUrl() {
		return url;
	}

	/**
	 * Rounding and null handling of the raw double are left to PageSpeedConverters.toInteger.
	 */
	public Integer getWastedMs() {
		return PageSpeedConverters.toInteger(wastedMs);
	}
}
