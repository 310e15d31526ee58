/*
 * Holds an audit's candidate values: a list of origin items with wasted time, a longest chain and
 * a chains tree.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class CandidateValue {

    @SerializedName("items")
    @MetricKey(key = "items")
    private List<OriginWastedItem> items = null;

    @SerializedName("longestChain")
    @MetricKey(key = "longestChain")
    Duration2 longestChain = null;

    @SerializedName("chains")
    @MetricKey(key = "chains")
    NodeTree chains = new NodeTree();

    @Nullable
    public List<OriginWastedItem> getItems() {
        return items;
    }

    /**
     * Sums wastedMs over the items and skips nulls, so 120, null and 30 give 150; returns null
     * when items is null or empty, or when every value is null.
     */
    @Nullable
    Integer getTotalItemValue() {
        return items != null
                ? items.stream()
                        .map(OriginWastedItem::getWastedMs)
                        .filter(Objects::nonNull)
                        .reduce(Integer::sum)
                        .orElse(null)
                : null;
    }
}
