/*
 * Holds the related node Gson reads from the "node" key; it is exposed read-only through one
 * getter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.RelatedNode;

/**
 * Gson model wrapping one related node.
 */
public final class DetailItem {

    @SerializedName("node")
    @Inject
    @MetricKey(key = "node")
    private RelatedNode node;

    /**
     * Returns null when "node" is absent, since the field has no default.
     */
    public RelatedNode getNode() {
        return node;
    }

}
