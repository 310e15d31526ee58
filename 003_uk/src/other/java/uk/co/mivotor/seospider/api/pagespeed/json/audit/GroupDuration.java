/*
 * One named group with its duration, as stored in GroupDurationList and looked up by
 * MainThreadBreakdown.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class GroupDuration {
  /**
   * The field is package-private because GroupDurationList.findGroup reads it directly to match
   * groups by name.
   */
  @MetricKey(key = "group")
  @SerializedName("group")
  @Inject
  String group;
  @MetricKey(key = "duration")
  @SerializedName("duration")
  @Inject
  private Float duration;

  /**
   * Math.round on a Float rounds half up to an int, so 12.5 gives 13 and 12.4 gives 12. A null
   * duration yields null rather than 0.
   */
  public Integer getRoundedDuration() {
    Integer rounded = null;
    if (duration != null) {
      rounded = Math.round(duration);
    }
    return rounded;
  }
}
