/*
 * Gson model for one grouped audit item: a source, its wasted bytes as parsed from JSON, and
 * nested sub-items.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class AuditItemGroup {

    @SerializedName("source")
    @Inject
    @ApiMetricKey(key = "source")
    private String source;

    @SerializedName("wastedBytes")
    @Inject
    @ApiMetricKey(key = "wastedBytes")
    private Double wastedBytes;

    @SerializedName("subItems")
    @Inject
    @ApiMetricKey(key = "subItems")
    ItemsOnly subItems;

    /**
     * Converts the JSON double to an Integer through PageSpeedConverters.toInteger; the annotation
     * marks that null can come back.
     */
    @Nullable
    public Integer getWastedBytes() {
        return PageSpeedConverters.toInteger(wastedBytes);
    }

}
