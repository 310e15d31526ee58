/*
 * Gson model for audit details with a list of wasted items and a debug data block; both start
 * non-null, so LegacyJavascriptInsight can read debugData.wastedBytes when that key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class WastedItems {

    @SerializedName("items")
    @Inject
    @MetricKey(key = "items")
    private List<WastedItem> items = Collections.emptyList();

    @SerializedName("debugData")
    @Inject
    @MetricKey(key = "debugData")
    WastedBytesData debugData = new WastedBytesData();

    public List<WastedItem> getItems() {
        return items;
    }

}
