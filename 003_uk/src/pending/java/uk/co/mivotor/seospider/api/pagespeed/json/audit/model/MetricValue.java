package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model of a reflow time and its source. The time defaults to 0 and the source to an empty
 * URL.
 */
public final class MetricValue {

    @SerializedName("reflowTime")
    @ApiMetricKey(key = "reflowTime")
    public Double reflowTime = 0d;

    @SerializedName("source")
    @ApiMetricKey(key = "source")
    public SourceUrl source = new SourceUrl();
}
