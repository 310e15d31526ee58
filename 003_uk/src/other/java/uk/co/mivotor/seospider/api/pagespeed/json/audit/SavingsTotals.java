/*
 * Has the same shape as SavingsSummary: resource items with overall savings in milliseconds and
 * bytes, each total read back as an Integer through PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class SavingsTotals {

	/**
	 * The empty-list default covers a missing items key, but an explicit JSON null replaces it
	 * with null.
	 */
	@Inject @MetricKey(key = "items")
	@SerializedName("items") private List<ResourceItem> items = Collections.emptyList();
	@Inject @MetricKey(key = "overallSavingsMs")
	@SerializedName("overallSavingsMs") private Double overallSavingsMs;
	@Inject @MetricKey(key = "overallSavingsBytes")
	@SerializedName("overallSavingsBytes") private Double overallSavingsBytes;

	/**
	 * Neither total has a default, so a total missing from the JSON reaches asInteger as null.
	 */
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
