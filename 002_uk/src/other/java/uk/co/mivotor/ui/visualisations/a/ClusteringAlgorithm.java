/*
 * Enumerates the clustering algorithms offered for embeddings. Gson reads and writes each constant
 * by its @SerializedName value, so X_MEANS appears as "x-means" in JSON. Display text comes from
 * each constant's label key.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Available clustering algorithms for embeddings.
 */
public enum ClusteringAlgorithm implements id558649308 {
  @SerializedName("k-means") K_MEANS(
      "visualisations.embeddings.clustering.algorithm.k_means.label", "k-means"),
  @SerializedName("x-means") X_MEANS(
      "visualisations.embeddings.clustering.algorithm.x_means.label", "x-means"),
  @SerializedName("segments") SEGMENTS(
      "visualisations.embeddings.clustering.algorithm.segments.label", "segments");

  private final String label;
  private final String key;

  ClusteringAlgorithm(final String label, final String key) {
    this.label = label;
    this.key = key;
  }

  @Override
  public final String id142006137() {
    // Returns the Java constant name, e.g. K_MEANS, not the serialized "k-means" form.
    return name();
  }

  @Override
  public final String id1986286646() {
    // Passes the stored label key through the static id1986286646 helper rather than returning the
    // key itself.
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(label);
  }

  @Override
  public final String toString() {
    return id1986286646();
  }
}
