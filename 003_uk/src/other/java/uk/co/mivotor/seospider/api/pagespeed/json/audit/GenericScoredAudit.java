/*
 * Pairs an audit score with a SavingsTotals details object, which defaults to an empty instance.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class GenericScoredAudit {
  // Score
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  @MetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private SavingsTotals details = new SavingsTotals();

  // Getters
  public Double getScore() {
    return score;
  }

  /**
   * Returns the default SavingsTotals created at construction unless another value has been
   * assigned.
   */
  public SavingsTotals getDetails() {
    return details;
  }
}
