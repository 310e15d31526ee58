/*
 * Maps an audit's score and debug details from JSON. A static check parses a whole response and
 * tests whether the cache insight audit scored anything other than 1.0.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public final class AuditResult {
	@Inject @MetricKey(key = "score")
	@SerializedName("score") private Double score;
	@Inject @MetricKey(key = "details")
	@SerializedName("details") private DebugItems details = new DebugItems();

	public Double getScore() {
		return score;
	}

	public DebugItems getDetails() {
		return details;
	}

	/**
	 * Reads wastedBytes from the nested debugData of details and converts it with
	 * PageSpeedConverter.asInteger.
	 */
	public Integer getItemsCount() {
		return PageSpeedConverter.asInteger(details.debugData.wastedBytes);
	}

	/**
	 * orElseThrow throws NoSuchElementException when parsing yields an empty Optional. A null
	 * score returns false, and any other score that is not 1.0, such as 0.5, returns true.
	 */
	public static boolean hasImperfectScore(ApiMetrics json) {
		Double score = ((PageSpeedResponse) PageSpeedConverter.parseResponse(json)
				.orElseThrow())
				.getLighthouseResult()
				.getAudits()
				.getCacheInsight()
				.score;
		return score != null && score.doubleValue() != 1.0;
	}
}
