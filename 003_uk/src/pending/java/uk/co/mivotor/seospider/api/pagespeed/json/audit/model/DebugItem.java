package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Gson model of a cached resource with wasted bytes, cache lifetime and total size.
 */
public final class DebugItem {

    @SerializedName("url")
    @Inject
    @ApiMetricKey(key = "url")
    private String url;

    @SerializedName("wastedBytes")
    @Inject
    @ApiMetricKey(key = "wastedBytes")
    private Double wastedBytes;

    @SerializedName("cacheLifetimeMs")
    @Inject
    @ApiMetricKey(key = "cacheLifetimeMs")
    private Long cacheLifetimeMs;

    @SerializedName("totalBytes")
    @Inject
    @ApiMetricKey(key = "totalBytes")
    private Integer totalBytes;

    public String getUrl() {
        return url;
    }

    /**
     * The converter may return null when wastedBytes is absent.
     */
    public Integer getWastedBytes() {
        return PageSpeedConverters.toInteger(wastedBytes);
    }

    public Long getCacheLifetimeMs() {
        return cacheLifetimeMs;
    }

    public Integer getTotalBytes() {
        return totalBytes;
    }

}
