/*
 * Gson model for a source reference holding one URL, which defaults to an empty string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SourceUrl {

    @SerializedName("url")
    @MetricKey(key = "url")
    public String url = "";
}
