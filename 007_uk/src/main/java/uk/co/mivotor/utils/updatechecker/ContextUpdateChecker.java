package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Log File Analyser's update check, made from an {@link UpdateCheckerContext}; the SEO Spider's
 * takes an UpdateConfig.
 */
public final class ContextUpdateChecker {
  /**
   * Every task this checker submits shares this context, so the time and release version one check
   * stores are what the next check reads.
   */
  private final UpdateCheckerContext context;

  /**
   * Single thread for performing the checks.
   */
  private final ExecutorService executor;

  /**
   * Construct a version update checker.
   */
  public ContextUpdateChecker(final UpdateCheckerContext context) {
    // The thread is named so its work can be picked out in logs and thread dumps.
    this.context = context;
    // One thread runs the checks one at a time, in submission order. The task relies on this when
    // it updates the last check time without locking.
    this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.V.NamedThreadFactory("UpdateChecker"));
  }

  /**
   * Kick off the update check (asynchronous).
   *
   * @param shouldApplyRateLimit whether rate limiting should be applied to this check, if a check was already made
   * within a day then the release version is not fetched again, otherwise
   * the last check time is moved forward.
   * @param listener where to notify of the result
   */
  public final void check(
      final RateLimit shouldApplyRateLimit,
      final UpdateCheckListener listener) {
    // Returns at once; the listener is called later on the checker thread.
    executor.execute(new ContextUpdateCheckTask(context, listener, shouldApplyRateLimit));
  }
}
