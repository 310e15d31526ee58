/*
 * One graph edge for Gson, holding the source and target node ids under the JSON keys source and
 * target.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

class GraphLink3D {

    @SerializedName("source")
    private Integer source;

    @SerializedName("target")
    private Integer target;

    /**
     * Boxed ids may be null; Gson's default settings leave null fields out of the output.
     */
    GraphLink3D(Integer source, Integer target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("GraphLink3D", this)
                    .append(source)
                    .append(target)
                    .toString();
    }
}
