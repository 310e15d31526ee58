/*
 * Holds a savings audit's items plus its overall millisecond and byte savings read from JSON. The
 * totals are returned only after conversion by PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class SavingsDetailsThree {
	/**
	 * Starts as an empty list that cannot be changed, so items() returns a list even when the JSON
	 * has no items.
	 */
	@Inject
	@MetricKey(key = "items")
	@SerializedName("items")
    private List<SavingsItem> items = Collections.emptyList();
	
	/**
	 * No default for either total, so a missing key leaves null, which then goes to
	 * PageSpeedConverter.asInteger.
	 */
	@Inject
	@MetricKey(key = "overallSavingsMs")
	@SerializedName("overallSavingsMs")
    private Double overallSavingsMs;
	
	@Inject
	@MetricKey(key = "overallSavingsBytes")
	@SerializedName("overallSavingsBytes")
    private Double overallSavingsBytes;

	/**
	 * Callers get an Integer made by PageSpeedConverter.asInteger, never the raw Double.
	 */
	public final Integer savingsMs() {
		return PageSpeedConverter.asInteger(this.overallSavingsMs);
	}
	
	public final Integer savingsBytes() {
		return PageSpeedConverter.asInteger(this.overallSavingsBytes);
	}
	
	public final List<SavingsItem> items() {
		return this.items;
	}
}
