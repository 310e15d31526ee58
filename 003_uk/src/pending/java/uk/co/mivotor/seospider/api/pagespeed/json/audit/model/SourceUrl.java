package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model of a source URL, which defaults to an empty string.
 */
public final class SourceUrl {

    @SerializedName("url")
    @ApiMetricKey(key = "url")
    public String url = "";
}
