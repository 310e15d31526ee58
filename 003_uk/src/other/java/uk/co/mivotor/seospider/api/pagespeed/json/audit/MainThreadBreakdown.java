/*
 * Reads one audit's score, numeric value and per-group durations. The duration getters each look
 * up a fixed group name in the shared details list. Every lookup goes through
 * GroupDurationList.findGroup and GroupDuration.getRoundedDuration, so a group missing from the
 * response surfaces as null rather than as an error.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class MainThreadBreakdown {
  /**
   * Defaults to an empty GroupDurationList, so the group getters can call findGroup without a null
   * check when no details were assigned.
   */
  @MetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private GroupDurationList details = new GroupDurationList();
  @MetricKey(key = "numericValue")
  @SerializedName("numericValue")
  @Inject
  private Double numericValue;
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;

  public Double getScore() {
    return score;
  }

  /**
   * Narrows the stored Double through PageSpeedConverter.asFloat instead of returning it directly.
   */
  public Float getNumericValue() {
    return PageSpeedConverter.asFloat(numericValue);
  }

  /**
   * Passes the raw, unconverted score to toRating.
   */
  public String getScoreDisplay() {
    return PageSpeedConverter.toRating(score);
  }

  /**
   * Group names are matched exactly with equals, so spelling and case must agree with the
   * response, for example parseHTML. Each call repeats a linear scan of the items.
   */
  public Integer getScriptEvaluationTime() {
    return details.findGroup("scriptEvaluation").getRoundedDuration();
  }

  public Integer getStyleLayoutTime() {
    return details.findGroup("styleLayout").getRoundedDuration();
  }

  public Integer getScriptParseCompileTime() {
    return details.findGroup("scriptParseCompile").getRoundedDuration();
  }

  public Integer getPaintCompositeRenderTime() {
    return details.findGroup("paintCompositeRender").getRoundedDuration();
  }

  public Integer getParseHtmlTime() {
    return details.findGroup("parseHTML").getRoundedDuration();
  }

  public Integer getOtherTime() {
    return details.findGroup("other").getRoundedDuration();
  }

  public Integer getGarbageCollectionTime() {
    return details.findGroup("garbageCollection").getRoundedDuration();
  }
}
