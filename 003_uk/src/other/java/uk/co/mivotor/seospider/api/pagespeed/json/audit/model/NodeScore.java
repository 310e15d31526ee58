/*
 * Gson model pairing a related page node with its score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.RelatedNode;

public final class NodeScore {

    @SerializedName("node")
    @Inject
    @ApiMetricKey(key = "node")
    private RelatedNode node = new RelatedNode();

    @SerializedName("score")
    @Inject
    @ApiMetricKey(key = "score")
    private Double score;

    public RelatedNode getNode() {
        return node;
    }

    public Double getScore() {
        return score;
    }

    /**
     * True only when the node label is neither null nor empty, per StringUtils.isNotEmpty; node
     * starts as a new RelatedNode, so it is non-null when its key is absent.
     */
    boolean hasNodeValue() {
        return StringUtils.isNotEmpty(node.getNodeLabel());
    }
}
