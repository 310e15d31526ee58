/*
 * Reads an audit score together with optional detail data, converting the score when it is read.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.toPercentInteger;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ScoreAudit {
  @SerializedName("score")
  @MetricKey(key = "score")
  @Inject
  private Double score;

  @SerializedName("details")
  @MetricKey(key = "details")
  @Inject
  private ScoreDetails details;

  public final Integer score() {
    // Passes the raw double through asDouble and then toPercentInteger.
    return toPercentInteger(asDouble((Object) score));
  }

  /**
   * Wraps the details in an Optional, so a missing details key gives an empty Optional instead of
   * null.
   */
  public final Optional<ScoreDetails> details() {
    return Optional.ofNullable(details);
  }
}
