package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

/**
 * Gson model of an audit whose details carry debug data.
 */
public final class AuditResult {
	@Inject @ApiMetricKey(key = "score")
	@SerializedName("score") private Double score;
	@Inject @ApiMetricKey(key = "details")
	@SerializedName("details") private DebugItems details = new DebugItems();

	public Double getScore() {
		return score;
	}

	public DebugItems getDetails() {
		return details;
	}

	/**
	 * Reads wastedBytes from the debug data; it throws if details or debugData is null.
	 */
	public Integer getItemsCount() {
		return PageSpeedConverters.toInteger(details.debugData.wastedBytes);
	}

	/**
	 * Parses the whole response and throws NoSuchElementException if parsing yields nothing.
	 */
	public static boolean hasImperfectScore(ApiMetrics json) {
		Double score = ((PageSpeedResponse) PageSpeedConverters.parseResponse(json)
				.orElseThrow())
				.getLighthouseResult()
				.getAudits()
				.getCacheInsight()
				.score;
		// A missing score counts as not imperfect; only a score present and not exactly 1.0
		// returns true.
		return score != null && score.doubleValue() != 1.0;
	}
}
