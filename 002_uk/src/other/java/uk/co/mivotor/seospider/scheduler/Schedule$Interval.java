package uk.co.mivotor.seospider.scheduler;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Labelled;

/**
 * Repeat intervals for scheduled tasks, each with a display name translated once at enum
 * initialisation and its constant name as key; SchedulerUtils.nextRun branches on all four.
 */
public enum Schedule$Interval implements Labelled {
  ONCE(Messages.translate("scheduling.interval.once")),
  DAILY(Messages.translate("scheduling.interval.daily")),
  WEEKLY(Messages.translate("scheduling.interval.weekly")),
  MONTHLY(Messages.translate("scheduling.interval.monthly"))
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
    return name();
  }
}
