/*
 * Maps an audit's score and request details from JSON, and derives a wasted-time figure from the
 * largest value in the details. A static check parses a full response to test the font-display
 * insight score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public final class UnusedItemsAudit {
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private Double score;
	@Inject @ApiMetricKey(key = "details")
	@SerializedName("details") private RequestItems details = new RequestItems();

	public final Double getScore() {
		return score;
	}

	public final RequestItems getDetails() {
		return details;
	}

	public final Integer getWastedMs() {
		// Falls back to 0 when the Optional from getMaxValue is empty.
		return this.details.getMaxValue().orElse(0);
	}

	/**
	 * Throws NoSuchElementException when parsing yields an empty Optional. Otherwise it returns
	 * false for a null score and true for any score other than 1.0, such as 0.9.
	 */
	public static boolean hasImperfectScore(ApiMetrics json) {
		Double score = ((PageSpeedResponse) PageSpeedConverters.parseResponse(json)
		                          .orElseThrow())
		                          .getLighthouseResult()
		                          .getAudits()
		                          .getFontDisplayInsight()
		                          .score;
		return score != null && score.doubleValue() != 1.0;
	}
}
