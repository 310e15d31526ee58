package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Checks for the latest update to the app.
 *
 */
public final class UpdateChecker {

  private final UpdateConfig config;
  private final ExecutorService executor;

  /** Construct an {@link UpdateChecker} with a configuration. */
  public UpdateChecker(final UpdateConfig config) {
    this.config = config;
    // One thread, so checks run one at a time in submission order and a task never overlaps the
    // previous one.
    this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("UpdateChecker"));
  }

  /**
   * Runs an update check, the result or errors will be reported asynchronously to the listener.
   *
   * If the check is rate limited then the response will be from the cache.
   *
   * For a rate limited check, only one request per day is allowed that isn't from the cache.
   *
   * @param rateLimit  RATE_LIMIT_VERSION_CHECK_YES for a rate limited check
   */
  public final void check(final RateLimit rateLimit, final uk.co.mivotor.utils.b.a.id142006137 listener) {
    // Returns at once; the listener is called later from the worker thread.
    executor.execute(new UpdateCheckTask(config, listener, rateLimit));
  }
}
