/*
 * Pairs a score with PreconnectDetails and turns its lookups into nullable integers.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class PreconnectScore {
  @SerializedName("score")
  @Inject
  @ApiMetricKey(key = "score")
  private Double score;

  @SerializedName("details")
  @Inject
  @ApiMetricKey(key = "details")
  private PreconnectDetails details = new PreconnectDetails();

  public final Double getScore() {
    return score;
  }

  public final PreconnectDetails getDetails() {
    return details;
  }

  /**
   * Gives the total from the entry titled "Preconnect candidates", or null when no entry has that
   * title.
   */
  @Nullable
  public final Integer getFirstCandidateValue() {
    return (Integer)
        details.findCandidateValue().map(CandidateValue::getTotalItemValue).orElse(null);
  }

  /**
   * Gives the duration of the first longest chain found across the entries, or null when no entry
   * carries one.
   */
  @Nullable
  public final Integer getFirstTimingValue() {
    return (Integer)
        details.findFirstTiming().map(DurationMetric::getDuration).orElse(null);
  }
}
