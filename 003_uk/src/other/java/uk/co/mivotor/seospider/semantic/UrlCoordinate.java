/*
 * Holds one URL's 2-D position and cluster number together with its inbound and outbound link
 * lists. Gson maps the fields to the JSON keys url, x, y, cluster, inlinks and outlinks. The link
 * lists start empty and are public, so callers fill them after construction.
 */
package uk.co.mivotor.seospider.semantic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * This class can be serialized into a JSON file to display its contents
 * in the client.
 */
public final class UrlCoordinate {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("x")
    private double mXCoordinate;
    @SerializedName("y")
    private double mYCoordinate;
    /**
     * The constructor takes the cluster as an int but stores it as a double, so cluster 3 is
     * written to JSON as 3.0.
     */
    @SerializedName("cluster")
    private double mCluster;
    @SerializedName("inlinks")
    public List<String> mInlinks;
    @SerializedName("outlinks")
    public List<String> mOutlinks;

    public UrlCoordinate(final String url, final double x,
        final double y, final int cluster) {
        mInlinks = new ArrayList<>();
        mOutlinks = new ArrayList<>();
        mUrl = url;
        mXCoordinate = x;
        mYCoordinate = y;
        mCluster = cluster;
    }

    //region methods
    public String getUrl() {
        return mUrl;
    }
    //endregion

    //region overridden methods
    @Override
    public String toString() {
        // Each link list is joined into a single comma-separated string, and the fields are
        // appended in reverse order of declaration.
        return new StyledToStringBuilder("Url Coordinates", this)
                .appendField("mOutlinks", String.join(", ", mOutlinks))
                .appendField("mInlinks", String.join(", ", mInlinks))
                .appendDouble("mCluster", mCluster)
                .appendDouble("mYCoordinate", mYCoordinate)
                .appendDouble("mXCoordinate", mXCoordinate)
                .appendField("mUrl", mUrl)
                .toString();
    }
    //endregion
}
