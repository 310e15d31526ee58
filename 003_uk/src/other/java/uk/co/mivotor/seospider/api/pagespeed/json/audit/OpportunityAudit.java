/*
 * Pairs an audit score with an OpportunityDetails object that defaults to an empty instance, so
 * getDetails returns an object even when no details were assigned.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class OpportunityAudit {
  // Score
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  @MetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private OpportunityDetails details = new OpportunityDetails();

  // Getters
  public Double getScore() {
    return score;
  }

  public OpportunityDetails getDetails() {
    return details;
  }
}
