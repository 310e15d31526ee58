/*
 * Holds an audit's raw score and its optional text explanation. It offers the score either as
 * stored or passed through the PageSpeedConverter helpers.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class ExplanationAudit {
  // Score
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  @MetricKey(key = "explanation")
  @SerializedName("explanation")
  @Inject
  private String explanation;

  // Getters
  public Double getScore() {
    return score;
  }

  /**
   * Converts in two steps: asDouble is applied to the nullable score first, and toPercentInteger
   * is then applied to that result.
   */
  public Integer getRoundedScore() {
    return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
  }

  /**
   * The field has no initializer, so the Optional is empty whenever no explanation string was
   * assigned.
   */
  public Optional<String> getExplanation() {
    return Optional.ofNullable(explanation);
  }
}
