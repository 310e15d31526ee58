/*
 * Describes one page element reported by an audit: its label, selector, snippet, type and bounding
 * box. The constructors keep the four text fields non-null, but the bounding box is left as given
 * and may be null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

public record ElementNode(
        @SerializedName("nodeLabel") @MetricKey(key = "nodeLabel") String nodeLabel,
        @SerializedName("selector") @MetricKey(key = "selector") String selector,
        @SerializedName("snippet") @MetricKey(key = "snippet") String snippet,
        @SerializedName("boundingRect") @MetricKey(key = "boundingRect") BoundingRect boundingRect,
        @SerializedName("type") @MetricKey(key = "type") String type
) {
    /** Canonical constructor – providing safe defaults for each textual field. */
    public ElementNode(
            final String nodeLabel,
            final String selector,
            final String snippet,
            final BoundingRect boundingRect,
            final String type
    ) {
        // Each text field falls back to "" so string calls on it need no null check.
        this.nodeLabel = Objects.requireNonNullElse(nodeLabel, "");
        this.selector = Objects.requireNonNullElse(selector, "");
        this.snippet = Objects.requireNonNullElse(snippet, "");
        // Not defaulted: a missing box stays null, and readers must check before reading its
        // edges.
        this.boundingRect = boundingRect;
        this.type = Objects.requireNonNullElse(type, "");
    }

    public ElementNode() {
        // Passes null for the box, matching the canonical rule that only text fields get defaults.
        this("", "", "", null, "");
    }
}
