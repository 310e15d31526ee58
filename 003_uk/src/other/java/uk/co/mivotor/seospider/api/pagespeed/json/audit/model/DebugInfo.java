/*
 * Package-private Gson model that carries a single wastedBytes integer from a debug block and has
 * no accessors.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

final class DebugInfo {

    @SerializedName("wastedBytes")
    @Inject
    @ApiMetricKey(key = "wastedBytes")
    private Integer wastedBytes;

}
