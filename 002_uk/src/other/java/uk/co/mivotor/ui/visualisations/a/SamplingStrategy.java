/*
 * Enumerates the sampling strategies for embeddings. Each constant carries a label key and a
 * tooltip key, and the static id1986286646 helper turns both into display text. Gson reads and
 * writes the constants by their @SerializedName values, e.g. MOST_REPRESENTATIVE as
 * "most-representative". id142006137 gives the Java constant name and toString gives the label
 * text.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Sampling strategies for embeddings.
 */
public enum SamplingStrategy implements id558649308 {
  @SerializedName("first-n") FIRST_N(
      "visualisations.embeddings.sampling_strategy.first_n.label",
      "visualisations.embeddings.sampling_strategy.first_n.tooltip", "first-n"),

  /**
   * Serializes as "reservoir", although its label and tooltip keys use the cluster_reservoir
   * prefix.
   */
  @SerializedName("reservoir") RESERVOIR(
      "visualisations.embeddings.sampling_strategy.cluster_reservoir.label",
      "visualisations.embeddings.sampling_strategy.cluster_reservoir.tooltip", "reservoir"),

  @SerializedName("most-representative") MOST_REPRESENTATIVE(
      "visualisations.embeddings.sampling_strategy.most_representative.label",
      "visualisations.embeddings.sampling_strategy.most_representative.tooltip",
      "most-representative"),

  @SerializedName("low-relevance") LOW_RELEVANCE(
      "visualisations.embeddings.sampling_strategy.low_relevance.label",
      "visualisations.embeddings.sampling_strategy.low_relevance.tooltip", "low-relevance");

  private final String label;
  private final String tooltip;
  private final String key;

  SamplingStrategy(final String label, final String tooltip, final String key) {
    this.label = label;
    this.tooltip = tooltip;
    this.key = key;
  }

  @Override
  public final String id142006137() {
    return name();
  }

  @Override
  public final String id1986286646() {
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(label);
  }

  public final String getTooltip() {
    // Like the label, the tooltip is resolved through id1986286646 on each call and is never held
    // in the constant.
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(tooltip);
  }

  @Override
  public final String toString() {
    return id1986286646();
  }
}
