/*
 * Gson model of an audit's numeric value and score. The raw doubles are kept as parsed and
 * converted by PageSpeedConverter each time a getter is called, not at parse time.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * Gson model of an audit exposing a numeric value and a score.
 */
public final class NumericMetric {
	@Inject @MetricKey(key = "numericValue")
	@SerializedName("numericValue") private Double numericValue;
	@Inject @MetricKey(key = "score")
	@SerializedName("score") private Double score;

	// float
	public Float getNumericValue() {
		return PageSpeedConverter.asFloat(numericValue);
	}

	// percent
	public Integer getScore() {
		// Converts the raw score in two steps, asDouble first and then toPercentInteger.
		return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
	}
}
