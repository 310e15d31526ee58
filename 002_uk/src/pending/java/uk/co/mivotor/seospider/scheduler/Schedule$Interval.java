package uk.co.mivotor.seospider.scheduler;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.Labelled;

/**
 * How often a scheduled task repeats.
 */
public enum Schedule$Interval implements Labelled {
  ONCE(Messages.get("scheduling.interval.once")),
  DAILY(Messages.get("scheduling.interval.daily")),
  WEEKLY(Messages.get("scheduling.interval.weekly")),
  MONTHLY(Messages.get("scheduling.interval.monthly"))
  ;

  private final String mUserFacingName;

  private Schedule$Interval(final String mUserFacingName) {
    this.mUserFacingName = mUserFacingName;
  }

  @Override
  public final String getUserFacingName() {
    return this.mUserFacingName;
  }

  @Override
  public final String getKey() {
    // The key is the constant name, so renaming a constant changes the key.
    return name();
  }
}
