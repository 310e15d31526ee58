/*
 * Holds the per-URL byte-waste rows of a savings audit plus its overall time and byte savings, and
 * exposes the savings as integers via PageSpeedConverter. Both constructors leave items non-null,
 * whereas the two savings totals remain nullable.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public record ByteSavingsAudit(
        @SerializedName("items") @MetricKey(key = "items") List<ByteWasteItem> items,
        @SerializedName("overallSavingsMs") @MetricKey(key = "overallSavingsMs") Double overallSavingsMs,
        @SerializedName("overallSavingsBytes") @MetricKey(key = "overallSavingsBytes") Double overallSavingsBytes
) {
    /* --- canonical + default constructors --- */

    /**
     * Canonical constructor – replaces {@code null} list with empty one.
     */
    public ByteSavingsAudit(
            final List<ByteWasteItem> items,
            final Double overallSavingsMs,
            final Double overallSavingsBytes
    ) {
        // Null becomes the shared immutable empty list, so callers can iterate it but must not add
        // to it.
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
        this.overallSavingsMs = overallSavingsMs;
        this.overallSavingsBytes = overallSavingsBytes;
    }

    public ByteSavingsAudit() {
        // Routes through the canonical constructor so the same defaults apply.
        this(Collections.emptyList(), null, null);
    }

    @Nullable
    public Integer getSavingsMsAsInt() {
        // The conversion rule lives in asInteger; nullable because overallSavingsMs may be absent.
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }

    @Nullable
    public Integer getSavingsBytesAsInt() {
        // Same conversion for the byte total, which may likewise be null.
        return PageSpeedConverter.asInteger(overallSavingsBytes);
    }
}
