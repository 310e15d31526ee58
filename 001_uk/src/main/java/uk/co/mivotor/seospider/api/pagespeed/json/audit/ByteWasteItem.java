package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * An item with a URL, its total bytes and its wasted bytes.
 */
public record ByteWasteItem(
        @SerializedName("url") @MetricKey(key = "url") String url,
        @SerializedName("totalBytes") @MetricKey(key = "totalBytes") Integer totalBytes,
        @SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Double wastedBytes
) {
    /**
     * Canonical constructor with a default for the URL.
     */
    public ByteWasteItem(String url, Integer totalBytes, Double wastedBytes) {
        // Only the URL gets a default; totalBytes and wastedBytes stay null when missing.
        this.url = Objects.requireNonNullElse(url, "");
        this.totalBytes = totalBytes;
        this.wastedBytes = wastedBytes;
    }

    /**
     * Default constructor with an empty URL.
     */
    public ByteWasteItem() {
        this("", null, null);
    }


    @Nullable
    public Integer wastedBytesAsInt() {
        // wastedBytes is a Double while totalBytes is already an Integer, so only the wasted count
        // needs converting.
        return PageSpeedConverter.asInteger(wastedBytes);
    }
}
