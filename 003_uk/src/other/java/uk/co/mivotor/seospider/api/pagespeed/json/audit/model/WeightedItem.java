/*
 * Gson model for one entity's weight: its name, its transfer size and its main thread time, with
 * both figures held as JSON doubles.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class WeightedItem {

    @SerializedName("entity")
    @Inject
    @ApiMetricKey(key = "entity")
    private String entity;

    @SerializedName("transferSize")
    @Inject
    @ApiMetricKey(key = "transferSize")
    private Double transferSize;

    @SerializedName("mainThreadTime")
    @Inject
    @ApiMetricKey(key = "mainThreadTime")
    Double mainThreadTime;

    @Nullable
    public String getEntity() {
        return entity;
    }

    /**
     * Both numeric getters convert through PageSpeedConverters.toInteger and are marked as able to
     * return null.
     */
    @Nullable
    public Integer getTransferSize() {
        return PageSpeedConverters.toInteger(transferSize);
    }

    @Nullable
    public Integer getMainThreadTime() {
        return PageSpeedConverters.toInteger(mainThreadTime);
    }
}
