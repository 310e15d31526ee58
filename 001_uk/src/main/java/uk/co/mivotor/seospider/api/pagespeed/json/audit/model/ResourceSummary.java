package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A resource of a PageSpeed record with its total and wasted bytes.
 *
 */
public record ResourceSummary(@SerializedName("url") @MetricKey(key = "url") String url,
                              @SerializedName("totalBytes") @MetricKey(key = "totalBytes") Integer totalBytes,
                              @SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Double wastedBytes,
                              @SerializedName("subItems") @MetricKey(key = "subItems") ItemList subItems) {

    /**
     * Default constructor with empty / null values.
     */
    public ResourceSummary() {
        // Only url gets a non-null default; the numbers and subItems stay null.
        this("", null, null, null);
    }

    /**
     * Canonical constructor.
     *
     * @param url        The url.
     * @param totalBytes The total bytes.
     * @param wastedBytes The amount of bytes that are wasted.
     * @param subItems The record's sub-items.
     */
    public ResourceSummary(String url, Integer totalBytes, Double wastedBytes, ItemList subItems) {
        // url is never null, while totalBytes, wastedBytes and subItems may be.
        this.url = Objects.requireNonNullElse(url, "");
        this.totalBytes = totalBytes;
        this.wastedBytes = wastedBytes;
        this.subItems = subItems;
    }

    /**
     * This getter converts the double-value of {@link #wastedBytes} to an integer.
     * @return The (converted) {@link #wastedBytes}.
     */
    public @Nullable Integer getWastedBytesAsInt() {
        if (this.wastedBytes == null) {
            return null;
        }
        // intValue truncates toward zero, so 1023.9 gives 1023.
        return this.wastedBytes.intValue();
    }

    /**
     * Wraps subItems, which may be null when the JSON has no such key.
     */
    public Optional<ItemList> getSubItemsAsOpt() {
        return Optional.ofNullable(this.subItems);
    }
}
