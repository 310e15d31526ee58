/*
 * Binds the details of a network request chain audit, holding per-origin wasted times, the longest
 * chain and the chain tree, and sums the wasted times. Only the tree is replaced when it is
 * missing, so items and longestChain may stay null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A record for the <i>details</i> of an audit with network request chains.
 *
 */
public record NetworkRequestChains(@SerializedName("items") @MetricKey(key = "items") List<OriginWastedMs> items,
                                   @SerializedName("longestChain") @MetricKey(key = "longestChain") Duration2 longestChain,
                                   @SerializedName("chains") @MetricKey(key = "chains") NodeTree networkTree) {

    /**
     * Empty Record constructor.
     */
    public NetworkRequestChains() {
        this(null, null, new NodeTree());
    }

    public NetworkRequestChains(List<OriginWastedMs> items, Duration2 longestChain, NodeTree networkTree) {
        this.networkTree = Objects.requireNonNullElse(networkTree, new NodeTree());
        this.items = items;
        this.longestChain = longestChain;
    }

    /**
     * Returns null when items is null or when no entry converts to an integer; otherwise it adds
     * the non-null values, so 100, null and 50 give 150.
     */
    final @Nullable Integer getSumOfWastedMs() {
        if (this.items == null) {
            return null;
        }
        return this.items.stream().map(OriginWastedMs::getWastedMsAsInt)
                .filter(Objects::nonNull)
                .reduce(Integer::sum).orElse(null);
    }
}
