/*
 * Maps one metric audit from JSON: its item-list details, raw numeric value and score. The getters
 * convert these through PageSpeedConverter into a float and a rating string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class MetricAuditResult {
	@Inject @MetricKey(key = "details")
	@SerializedName("details") private ItemListDetails details = new ItemListDetails();
	@Inject @MetricKey(key = "numericValue")
	@SerializedName("numericValue") private Double numericValue;
	@Inject @MetricKey(key = "score")
	@SerializedName("score") private Double score;

	// float
	public Float getNumericValue() {
		// numericValue has no default, so a value missing from the JSON is passed on to the
		// converter as null.
		return PageSpeedConverter.asFloat(numericValue);
	}

	// rating
	public String getDisplayValue() {
		// Turns the score into a rating label through asDouble and then toRating, while getScore
		// returns the raw Double.
		return PageSpeedConverter.toRating(PageSpeedConverter.asDouble(score));
	}

	public Double getScore() {
		return score;
	}

	public ItemListDetails getDetails() {
		return details;
	}
}
