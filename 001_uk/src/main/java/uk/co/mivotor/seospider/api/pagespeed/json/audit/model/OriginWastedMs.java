package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * A record that holds the <i>origin</i> and <i>wastedMs</i> keys of an <i>items</i> array entry.
 *
 */
public record OriginWastedMs(@SerializedName("origin") @MetricKey(key = "origin") String origin,
                             @SerializedName("wastedMs") @MetricKey(key = "wastedMs") Double wastedMs) {

    /**
     * Returns the origin field, which may be null.
     */
    public @Nullable String getUrl() {
        return this.origin;
    }

    /**
     * This getter converts the double-value of {@link #wastedMs} to an integer.
     *
     * @return The (converted) {@link #wastedMs}.
     */
    public @Nullable Integer getWastedMsAsInt() {
        // Null when wastedMs is null; used when the chain totals are summed.
        return PageSpeedConverter.asInteger((Object) this.wastedMs);
    }
}
