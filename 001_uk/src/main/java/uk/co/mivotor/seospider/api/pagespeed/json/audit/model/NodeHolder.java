/*
 * Wraps one ElementNode read from a "node" key, and the accessor never returns null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ElementNode;

import java.util.Objects;

/**
 * Wraps a single node.
 */
public record NodeHolder(
        @SerializedName("node") @MetricKey(key = "node") ElementNode node
) {
    public NodeHolder() {
        this(new ElementNode());
    }

    /**
     * A null field yields a new ElementNode on every call rather than a shared instance.
     */
    public ElementNode node() {
        return Objects.requireNonNullElse(node, new ElementNode());
    }
}
