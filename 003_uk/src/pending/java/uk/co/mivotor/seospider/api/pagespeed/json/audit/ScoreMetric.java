package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Gson model of a metric with a numeric value and a percentage score.
 */
public final class ScoreMetric {
	@Inject @ApiMetricKey(key = "numericValue")
	@SerializedName("numericValue") private Double numericValue;
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private Double score;

	// float
	public Float getNumericValue() {
		return PageSpeedConverters.toFloat(numericValue);
	}

	public Integer getScore() {
		return PageSpeedConverters.toPercent(PageSpeedConverters.toDouble(score));
	}
}
