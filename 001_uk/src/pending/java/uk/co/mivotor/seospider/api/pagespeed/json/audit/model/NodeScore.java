package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.NodeItem2;

/**
 * An entry of an <i>items</i> array with a node and its score.
 *
 */
public record NodeScore(@SerializedName("node") @MetricKey(key = "node") NodeItem2 node,
                        @SerializedName("score") @MetricKey(key = "score") Double score) {

    /**
     * A missing node becomes an empty NodeItem2, so hasLabel can dereference it; score may stay
     * null.
     */
    public NodeScore(NodeItem2 node, Double score) {
        this.node = Objects.requireNonNullElse(node, new NodeItem2());
        this.score = score;
    }

    /**
     * The type match ignores case, and the label must be non-null and non-empty.
     */
    final boolean hasLabel() {
        return "node".equalsIgnoreCase(this.node.type())
                && StringUtils.isNotEmpty(this.node.nodeLabel());
    }
}
