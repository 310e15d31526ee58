package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Same shape as SavingsSummary: per-resource items plus overall millisecond and byte savings.
 */
public final class SavingsTotals {

	@Inject @ApiMetricKey(key = "items")
	@SerializedName("items") private List<ResourceItem> items = Collections.emptyList();
	@Inject @ApiMetricKey(key = "overallSavingsMs")
	@SerializedName("overallSavingsMs") private Double overallSavingsMs;
	@Inject @ApiMetricKey(key = "overallSavingsBytes")
	@SerializedName("overallSavingsBytes") private Double overallSavingsBytes;

	/**
	 * Both totals pass through PageSpeedConverters.toInteger rather than a plain cast.
	 */
	public Integer getOverallSavingsMs() {
		return PageSpeedConverters.toInteger(overallSavingsMs);
	}

	public Integer getOverallSavingsBytes() {
		return PageSpeedConverters.toInteger(overallSavingsBytes);
	}

	public List<ResourceItem> getItems() {
		return items;
	}
}
