/*
 * Holds one URL's plot position, cluster number and inlink and outlink lists, with Gson serialized
 * names fixing the JSON keys.
 */
package uk.co.mivotor.seospider.embeddings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class UrlCoordinates {
  @SerializedName("url")
  final String url;

  @SerializedName("x")
  final double x;

  @SerializedName("y")
  final double y;

  @SerializedName("cluster")
  final double cluster;

  /**
   * Starts empty and stays public and mutable, so callers can fill both link lists after
   * construction; toString joins them with commas.
   */
  @SerializedName("inlinks")
  public List<String> inlinks = new ArrayList<>();

  @SerializedName("outlinks")
  public List<String> outlinks = new ArrayList<>();

  public UrlCoordinates(final String url, final double x, final double y, final int cluster) {
    this.url = url;
    this.x = x;
    this.y = y;
    // The int cluster widens into the double field, so cluster 3 is stored and serialized as 3.0.
    this.cluster = cluster;
  }

  public final String getUrl() {
    return url;
  }

  @Override
  public String toString() {
    return (new PrefixedToStringBuilder("Url Coordinates", this))
        .append("mOutlinks", String.join(", ", outlinks))
        .append("mInlinks", String.join(", ", inlinks))
        .append("mCluster", cluster)
        .append("mYCoordinate", y)
        .append("mXCoordinate", x)
        .append("mUrl", url)
        .toString();
  }
}
