/*
 * Holds one url's 2D position and cluster number for Gson serialization under the keys url, x, y
 * and cluster.
 */
package uk.co.mivotor.seospider.r.b;

import com.google.gson.annotations.SerializedName;

/**
 * A 2d point representation of an embedding.
 *
 */
public final class EmbeddingPoint {
  @SerializedName("url")
  private String url;
  @SerializedName("x")
  private double x;
  @SerializedName("y")
  private double y;
  @SerializedName("cluster")
  private double cluster;

  public EmbeddingPoint(final String url,
      final double x,
      final double y,
      final int cluster) {
    this.url = url;
    this.x = x;
    this.y = y;
    // The int cluster is widened to double, so Gson writes it with a fractional part, e.g. 3.0.
    this.cluster = cluster;
  }
}
