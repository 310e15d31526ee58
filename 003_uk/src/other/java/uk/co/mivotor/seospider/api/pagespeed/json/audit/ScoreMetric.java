/*
 * Gson model of a metric's numeric value and score, converting each raw double through
 * PageSpeedConverter when its getter is called.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Gson model of a metric with a numeric value and a percentage score.
 */
public final class ScoreMetric {
	@Inject @MetricKey(key = "numericValue")
	@SerializedName("numericValue") private Double numericValue;
	@Inject @MetricKey(key = "score")
	@SerializedName("score") private Double score;

	// float
	public Float getNumericValue() {
		return PageSpeedConverter.asFloat(numericValue);
	}

	/**
	 * Returns the score as a percentage integer via asDouble and then toPercentInteger, the same
	 * path NumericMetric.getScore takes.
	 */
	public Integer getScore() {
		return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
	}
}
