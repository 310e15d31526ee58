package uk.co.mivotor.analyser.db.a;

import java.time.LocalDateTime;

/**
 * Base class for accumulated records carrying a timestamp.
 */
public abstract class TimestampedRecord<T extends Mergeable<T>> implements Mergeable<T> {

  /** The time stamp of the record. */
  private LocalDateTime timestamp = null;

  /** Sets the timestamp. */
  public final void setTimestamp(LocalDateTime timestamp) {
    // The timestamp stays null until it is set; callers must handle null.
    this.timestamp = timestamp;
  }

  public LocalDateTime getTimestamp() {
    return timestamp;
  }
}
