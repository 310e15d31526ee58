/*
 * Maps a savings report from JSON: a list of resource items plus overall savings in milliseconds
 * and bytes. Each total is returned as an Integer through PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class SavingsSummary {

	/**
	 * Starts as an empty immutable list, so getItems returns an empty list when the items key is
	 * absent; a JSON null still replaces it with null.
	 */
	@Inject @MetricKey(key = "items")
	@SerializedName("items") private List<ResourceItem> items = Collections.emptyList();
	@Inject @MetricKey(key = "overallSavingsMs")
	@SerializedName("overallSavingsMs") private Double overallSavingsMs;
	@Inject @MetricKey(key = "overallSavingsBytes")
	@SerializedName("overallSavingsBytes") private Double overallSavingsBytes;

	public Integer getOverallSavingsMs() {
		return PageSpeedConverter.asInteger(overallSavingsMs);
	}

	public Integer getOverallSavingsBytes() {
		return PageSpeedConverter.asInteger(overallSavingsBytes);
	}

	public List<ResourceItem> getItems() {
		return items;
	}
}
