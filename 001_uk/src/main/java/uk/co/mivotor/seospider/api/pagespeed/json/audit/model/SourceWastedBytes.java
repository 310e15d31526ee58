package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * The <i>items</i> object of a PageSpeed record with a source and its wasted bytes.
 *
 */
public record SourceWastedBytes(@SerializedName("source") @MetricKey(key = "source") String source,
                                @SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Double wastedBytes,
                                @SerializedName("subItems") @MetricKey(key = "subItems") SubItemList subItems) {

    /**
     * This getter converts the double-value of {@link #wastedBytes} to an integer.
     *
     * @return The (converted) {@link #wastedBytes}.
     */
    public @Nullable Integer getWastedBytesAsInt() {
        // Null when wastedBytes is null; subItems may also be null.
        return PageSpeedConverter.asInteger((Object) this.wastedBytes);
    }
}
