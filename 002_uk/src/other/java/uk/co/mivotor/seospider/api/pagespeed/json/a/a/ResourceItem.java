/*
 * One resource entry from an audit's details list, binding URL, wasted bytes, cache lifetime and
 * total size from the JSON.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ResourceItem {

    @SerializedName("url")
    @MetricKey(key = "url")
    @Inject
    @Getter
    private String url;

    /**
     * Has no getter, so the wasted bytes are parsed but not readable outside this class.
     */
    @SerializedName("wastedBytes")
    @MetricKey(key = "wastedBytes")
    @Inject
    private Double wastedBytes;

    /**
     * Boxed types mean this and totalBytes are null, not zero, when their keys are absent.
     */
    @SerializedName("cacheLifetimeMs")
    @MetricKey(key = "cacheLifetimeMs")
    @Inject
    @Getter
    private Long cacheLifetimeMs;

    @SerializedName("totalBytes")
    @MetricKey(key = "totalBytes")
    @Inject
    @Getter
    private Integer totalBytes;

}
