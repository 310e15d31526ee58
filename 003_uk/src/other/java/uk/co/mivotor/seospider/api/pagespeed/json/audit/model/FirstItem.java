/*
 * Gson model for one details entry listing scored nodes; getFilteredItems keeps only the labelled
 * nodes and needs items to be present.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class FirstItem {

    @SerializedName("items")
    @MetricKey(key = "items")
    private List<NodeScore> items;

    List<NodeScore> getFilteredItems() {
        return items.stream().filter(NodeScore::hasLabel).toList();
    }
}
