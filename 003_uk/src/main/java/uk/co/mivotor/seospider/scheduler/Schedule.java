package uk.co.mivotor.seospider.scheduler;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The schedule for a task execution.
 */
public final class Schedule {

  /**
   * The interval in which a schedule might be repeated.
   */
  public enum Interval implements SizeUnit {
    /** Schedule will only be run at {@link Schedule#getStart()}. */
    ONCE(Messages.translate("scheduling.interval.once")),
    /** Schedule will be run daily, starting from {@link Schedule#getStart()}. */
    DAILY(Messages.translate("scheduling.interval.daily")),
    /** Schedule will be run weekly, starting from {@link Schedule#getStart()}. */
    WEEKLY(Messages.translate("scheduling.interval.weekly")),
    /** Schedule will be run monthly, starting from {@link Schedule#getStart()}. */
    MONTHLY(Messages.translate("scheduling.interval.monthly"));

    private final String mUserFacingName;

    Interval(String userFacingName) {
      mUserFacingName = userFacingName;
    }

    @Override
    public final String getLocalizedName() {
      return mUserFacingName;
    }

    @Override
    public final String getDevName() {
      // The key is the constant name, not the localized display name, so it stays stable across
      // languages.
      return name();
    }
  }

  private final Instant start;

  private final Interval interval;

  public Schedule(Instant start, Interval interval) {
    this.start = start;
    this.interval = interval;
  }

  public final Instant getStart() {
    return start;
  }

  public final Interval getInterval() {
    return interval;
  }

  @Override
  public final int hashCode() {
    // Always throws, so a Schedule cannot be used as a key in a hash map or element of a hash set
    // even though equals is defined.
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Schedule)) {
      return false;
    }

    Schedule that = (Schedule) other;
    // Two schedules are equal when both the start instant and the interval match; a null start
    // equals only another null start.
    return Objects.equals(start, that.start)
      && interval == that.interval;
  }

  @Override
  public final String toString() {
    return "Schedule [mStart=" + ScheduleUtils.formatInstant(start) + ", mInterval=" + interval + "]";
  }

  /**
   * Serializes the given schedule to the output stream.
   */
  public static void writeTo(Schedule schedule, ObjectOutputStream stream) throws IOException {
    // Writes only the start and interval, in that order, so a reader must read them back in the
    // same order.
    stream.writeObject(schedule.start);
    stream.writeObject(schedule.interval);
  }
}
