package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ElementNode;

/**
 * An entry of an <i>items</i> array with a node and its score.
 *
 */
public record NodeScore(@SerializedName("node") @MetricKey(key = "node") ElementNode node,
                        @SerializedName("score") @MetricKey(key = "score") Double score) {

    /**
     * A missing node becomes an empty ElementNode, so hasLabel can dereference it; score may stay
     * null.
     */
    public NodeScore(ElementNode node, Double score) {
        this.node = Objects.requireNonNullElse(node, new ElementNode());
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
