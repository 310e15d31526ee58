/*
 * Maps a metric's numeric value and score from JSON, and exposes them as a float and as a
 * percentage through PageSpeedConverters.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class MetricValue {
	@Inject @ApiMetricKey(key = "numericValue")
	@SerializedName("numericValue") private Double numericValue;
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private Double score;

	public Float getNumericValue() {
		return PageSpeedConverters.toFloat(numericValue);
	}

	public Integer getScore() {
		return PageSpeedConverters.toPercent(PageSpeedConverters.toDouble(score));
	}
}
