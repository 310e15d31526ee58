/*
 * Gson model pairing a reflow time with its source URL; when their keys are absent, these default
 * to zero and to an empty SourceUrl.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class MetricValue {

    @SerializedName("reflowTime")
    @MetricKey(key = "reflowTime")
    public Double reflowTime = 0d;

    @SerializedName("source")
    @MetricKey(key = "source")
    public SourceUrl source = new SourceUrl();
}
