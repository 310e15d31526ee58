/*
 * Holds an audit score with optional font-size details and exposes a rounded score. Its summary is
 * produced by passing the detail items to FontResultCounter.summarize.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class ListedAudit {
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  @MetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private FontSizeDetails details;

  // Getters
  public Double getScore() {
    return score;
  }

  /**
   * The conversion is the same two-step one used by the other audits here: asDouble first, then
   * toPercentInteger.
   */
  public Integer getRoundedScore() {
    return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
  }

  public Optional<FontSizeDetails> getDetails() {
    return Optional.ofNullable(details);
  }

  /**
   * A missing details object, or a null items list, is replaced by an empty list before summarize
   * is called. Note that orElse builds its fallback eagerly, which matters little here because
   * Collections.emptyList returns a shared instance.
   */
  public String getDetailsSummary() {
    return FontResultCounter.summarize(
        Optional.ofNullable(details).map(FontSizeDetails::getItems).orElse(Collections.emptyList()));
  }
}
