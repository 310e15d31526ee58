/*
 * Gson model for one resource row in an audit's debug list: its URL, its wasted and total byte
 * counts, and its cache lifetime in milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class DebugItem {

    @SerializedName("url")
    @Inject
    @MetricKey(key = "url")
    private String url;

    @SerializedName("wastedBytes")
    @Inject
    @MetricKey(key = "wastedBytes")
    private Double wastedBytes;

    @SerializedName("cacheLifetimeMs")
    @Inject
    @MetricKey(key = "cacheLifetimeMs")
    private Long cacheLifetimeMs;

    @SerializedName("totalBytes")
    @Inject
    @MetricKey(key = "totalBytes")
    private Integer totalBytes;

    public String getUrl() {
        return url;
    }

    /**
     * wastedBytes is parsed as a double and becomes an Integer through
     * PageSpeedConverter.asInteger; the other getters return their fields as read.
     */
    public Integer getWastedBytes() {
        return PageSpeedConverter.asInteger(wastedBytes);
    }

    public Long getCacheLifetimeMs() {
        return cacheLifetimeMs;
    }

    public Integer getTotalBytes() {
        return totalBytes;
    }

}
