package uk.co.mivotor.seospider.scheduler;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.util.Objects;

/**
 * Pairs a start instant with a repeat interval; equality compares both, toString formats the start
 * through TimeFormat, and write streams the two fields.
 */
public final class Schedule {
  private final Instant start;
  private final Schedule$Interval interval;

  public Schedule(final Instant start, final Schedule$Interval interval) {
    this.start = start;
    this.interval = interval;
  }

  public final Instant getStart() {
    return start;
  }

  public final Schedule$Interval getInterval() {
    return interval;
  }

  @Override
  public final int hashCode() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    // The pattern match also rejects null, since instanceof is false for null.
    if (!(o instanceof final Schedule that)) {
      return false;
    }

    return Objects.equals(start, that.start)
        && interval == that.interval;
  }

  @Override
  public final String toString() {
    return "Schedule ["
        + "mStart=" + TimeFormat.format(this.start)
        + ", mInterval=" + this.interval
        + "]";
  }

  public static void write(final Schedule schedule, final ObjectOutputStream s) throws IOException {
    // Start is written before interval, and a reader must read them back in that order.
    s.writeObject(schedule.start);
    s.writeObject(schedule.interval);
  }
}
