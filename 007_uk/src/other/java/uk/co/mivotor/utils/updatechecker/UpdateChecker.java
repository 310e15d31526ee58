package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateChecker {
  private final UpdateCheckerContext context;

  /**
   * Single thread for performing the checks.
   */
  private final ExecutorService executor;

  /**
   * Construct a version update checker.
   */
  public UpdateChecker(final UpdateCheckerContext context) {
    this.context = context;
    // One thread runs the checks one at a time, in submission order. The task relies on this when
    // it updates the last check time without locking.
    this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.V.id1162298492("UpdateChecker"));
  }

  /**
   * Kick off the update check (asynchronous).
   *
   * @param shouldApplyRateLimit whether rate limiting should be applied to this check, if a check was already made
   * within {@link UpdateCheckTask#RATE_LIMIT_PERIOD_SECONDS} then the release version is not fetched again, otherwise
   * the last check time is moved forward.
   * @param listener where to notify of the result
   */
  public final void check(
      final RateLimit shouldApplyRateLimit,
      final uk.co.mivotor.utils.d.a.id listener) {
    // Returns at once; the listener is called later on the checker thread.
    executor.execute(new UpdateCheckTask(context, listener, shouldApplyRateLimit));
  }
}
