/*
 * Holds one timing event's name, start time, duration and timing type.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class TimingEvent {
  /**
   * Defaults to "", so getName returns an empty string rather than null when no name was assigned.
   */
  @MetricKey(key = "name")
  @SerializedName("name")
  @Inject
  private String name = "";
  /**
   * Declared as a primitive double, so an unassigned start time reads as 0.0. By contrast, the
   * boxed duration and timing type stay null.
   */
  @MetricKey(key = "startTime")
  @SerializedName("startTime")
  @Inject
  private double startTime;
  @MetricKey(key = "duration")
  @SerializedName("duration")
  @Inject
  private Double duration;
  @MetricKey(key = "timingType")
  @SerializedName("timingType")
  @Inject
  private String timingType;

  public String getName() {
    return name;
  }

  public double getStartTime() {
    return startTime;
  }

  public Double getDuration() {
    return duration;
  }

  public String getTimingType() {
    return timingType;
  }
}
