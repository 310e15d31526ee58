/*
 * Carries an audit score and resource details, defaults missing details to an empty list holder,
 * and converts the score to a whole percentage.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record ScorePercentAudit(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "details") @SerializedName("details") ResourceItemList details) {

  public ScorePercentAudit() {
    this(null, new ResourceItemList());
  }

  public ScorePercentAudit(Double score, ResourceItemList details) {
    this.score = score;
    this.details = Objects.requireNonNullElse(details, new ResourceItemList());
  }

  /**
   * Passes the score through asDouble and then toPercentInteger; those helpers decide what a null
   * score produces, and the result may be null.
   */
  public @Nullable Integer getScorePercent() {
    return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
  }
}
