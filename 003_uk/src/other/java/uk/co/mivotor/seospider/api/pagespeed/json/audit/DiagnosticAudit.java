/*
 * Holds one audit's score and its savings details, both read back unchanged through getters.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class DiagnosticAudit {
  // Score
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  // Savings Details
  @MetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private SavingsDetails details = new SavingsDetails();

  // Getters
  public Double getScore() {
    return score;
  }

  /**
   * The details field starts as a new SavingsDetails, so this returns that default object unless
   * another value has been assigned to the field.
   */
  public SavingsDetails getDetails() {
    return details;
  }
}
