/*
 * Holds one edge of the 3D graph as a source value and a target value. Gson writes them under
 * "source" and "target", and toString lists both in that order.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

/**
 * Info about an edge between two nodes in a 3D visualisation.
 *
 */
final class GraphLink3D
{

    @SerializedName("source")
    private Integer source;

    @SerializedName("target")
    private Integer target;


    /**
     * Stores the boxed values as given, without any null check.
     */
    GraphLink3D(final Integer source, final Integer target)
    {
        this.source = source;
        this.target = target;
    }


    @Override
    public final String toString()
    {
        return new uk.co.mivotor.utils.R.id406866189("GraphLink3D", this)
            // @formatter:off
                .id1986286646(source)
                .id1986286646(target)
                .toString();
            // @formatter:on
    }

}
