/*
 * Holds one edge of the graph as the Integer values of its source and target nodes, which Gson
 * serialises under the keys source and target.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * A link in the visualisation.
 */
final class GraphLink {

    /**
     * Source node
     */
    @SerializedName("source")
    private Integer source;

    /**
     * Target node
     */
    @SerializedName("target")
    private Integer target;

    GraphLink(final Integer source, final Integer target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final String toString() {
        // Appends source and then target to the builder.
        return new StyledToStringBuilder("GraphLink3D", this)
                .append(source)
                .append(target)
                .toString();
    }

}
