/*
 * Record holding byte-waste items and overall savings totals in milliseconds and bytes.
 * Whole-number views of each total are produced through PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Savings audits.
 *
 */
public record SavingsAudit(
    @SerializedName("items")
    @MetricKey(key = "items")
    List<ByteWasteItem> items,
    @SerializedName("overallSavingsMs")
    @MetricKey(key = "overallSavingsMs")
    Double overallSavingsMs,
    @SerializedName("overallSavingsBytes")
    @MetricKey(key = "overallSavingsBytes")
    Double overallSavingsBytes) {

  /**
   * The no-argument form gives an empty list and null totals, so both whole-number getters then
   * return null.
   */
  public SavingsAudit() {
    this(Collections.emptyList(), null, null);
  }

  /**
   * A null items list becomes an empty list, so items() never returns null. The totals stay
   * nullable.
   */
  public SavingsAudit(List<ByteWasteItem> items, Double overallSavingsMs,
      Double overallSavingsBytes) {
    this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    this.overallSavingsMs = overallSavingsMs;
    this.overallSavingsBytes = overallSavingsBytes;
  }

  /**
   * The total is truncated: 1234.9 gives 1234, and null stays null.
   */
  @Nullable
  public final Integer getSavingsMsAsInt() {
    return PageSpeedConverter.asInteger(overallSavingsMs);
  }

  @Nullable
  public final Integer getSavingsBytesAsInt() {
    return PageSpeedConverter.asInteger(overallSavingsBytes);
  }
}
