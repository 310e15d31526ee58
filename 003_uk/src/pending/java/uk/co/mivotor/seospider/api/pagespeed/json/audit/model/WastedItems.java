package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model of wasted items and debug data. Both default to empty objects so that getters can
 * chain.
 */
public final class WastedItems {

    @SerializedName("items")
    @Inject
    @ApiMetricKey(key = "items")
    private List<WastedItem> items = Collections.emptyList();

    @SerializedName("debugData")
    @Inject
    @ApiMetricKey(key = "debugData")
    WastedBytesData debugData = new WastedBytesData();

    public List<WastedItem> getItems() {
        return items;
    }

}
