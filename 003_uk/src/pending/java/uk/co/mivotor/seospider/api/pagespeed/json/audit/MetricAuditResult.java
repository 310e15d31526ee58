package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Gson model of a metric audit with numeric value, score and script timing details.
 */
public final class MetricAuditResult {
	@Inject @ApiMetricKey(key = "details")
	@SerializedName("details") private ItemListDetails details = new ItemListDetails();
	@Inject @ApiMetricKey(key = "numericValue")
	@SerializedName("numericValue") private Double numericValue;
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private Double score;

	// float
	public Float getNumericValue() {
		return PageSpeedConverters.toFloat(numericValue);
	}

	// rating
	public String getDisplayValue() {
		return PageSpeedConverters.toRatingLabel(PageSpeedConverters.toDouble(score));
	}

	/**
	 * Returns the raw score, which may be null when the audit has none.
	 */
	public Double getScore() {
		return score;
	}

	public ItemListDetails getDetails() {
		return details;
	}
}
