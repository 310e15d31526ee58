/*
 * Gson-mapped record describing one resource by its URL, total byte size and wasted milliseconds.
 * The constructor keeps the URL non-null, while both numbers may be null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

/**
 * Holds a resource URL together with its total bytes and wasted milliseconds.
 */
public record UnusedBytesItem(
        @SerializedName("url") @MetricKey(key = "url") String url,
        @SerializedName("totalBytes") @MetricKey(key = "totalBytes") Integer totalBytes,
        @SerializedName("wastedMs") @MetricKey(key = "wastedMs") Integer wastedMs
) {

    /**
     * A null url becomes the empty string. totalBytes and wastedMs are stored as given, including
     * null.
     */
    public UnusedBytesItem(final String url, final Integer totalBytes, final Integer wastedMs) {
        this.url = Objects.requireNonNullElse(url, "");
        this.totalBytes = totalBytes;
        this.wastedMs = wastedMs;
    }
}
