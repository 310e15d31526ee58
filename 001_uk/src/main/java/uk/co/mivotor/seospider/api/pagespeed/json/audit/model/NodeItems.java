package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A record that contains an <i>items</i> array of {@link NodeScore} entries.
 *
 */
public record NodeItems(@SerializedName("items") @MetricKey(key = "items") List<NodeScore> nodeItems) {

    /**
     * Canonical constructor.
     *
     * @param nodeItems The node's item(s).
     */
    public NodeItems(List<NodeScore> nodeItems) {
        // Null becomes an immutable empty list.
        this.nodeItems = Objects.requireNonNullElse(nodeItems, Collections.emptyList());
    }

    /**
     * Keeps only entries that pass NodeScore.hasLabel.
     */
    final List<NodeScore> getLabeledNodeItems() {
        return this.nodeItems().stream().filter(NodeScore::hasLabel).toList();
    }
}
