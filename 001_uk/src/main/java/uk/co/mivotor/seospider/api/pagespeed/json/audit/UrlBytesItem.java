package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A URL with its total byte count.
 */
public record UrlBytesItem(
        @SerializedName("url") @MetricKey(key = "url") String url,
        @SerializedName("totalBytes") @MetricKey(key = "totalBytes") Integer totalBytes
) {}
