/*
 * Holds an opportunity's per-item byte waste and its overall millisecond and byte savings. Both
 * totals are turned into integers through PageSpeedConverter.asInteger. After construction the
 * item list is never null, since a missing list becomes the immutable Collections.emptyList().
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public record SavingsOpportunityDetails(@SerializedName("items") @MetricKey(key="items") List<ByteWasteItem> items,
                                        @SerializedName("overallSavingsMs") @MetricKey(key="overallSavingsMs") Double overallSavingsMs,
                                        @SerializedName("overallSavingsBytes") @MetricKey(key="overallSavingsBytes") Double overallSavingsBytes) {

	public SavingsOpportunityDetails() {
		this(Collections.emptyList(), null, null);
	}

	public SavingsOpportunityDetails(List<ByteWasteItem> items, Double overallSavingsMs, Double overallSavingsBytes) {
		this.items = Objects.requireNonNullElse(items, Collections.emptyList());
		this.overallSavingsMs = overallSavingsMs;
		this.overallSavingsBytes = overallSavingsBytes;
	}

	@Nullable
	public Integer getSavingsMsAsInt() {
		return PageSpeedConverter.asInteger(this.overallSavingsMs);
	}

	@Nullable
	public Integer getSavingsBytesAsInt() {
		return PageSpeedConverter.asInteger(this.overallSavingsBytes);
	}

}
