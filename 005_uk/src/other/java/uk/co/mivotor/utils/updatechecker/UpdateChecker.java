/*
 * Queues update checks on one dedicated worker thread, so the caller is never blocked by network
 * access.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Application software update checker. Starts a worker thread to query the website check for software updates.
 */
public class UpdateChecker
{
  public enum RateLimitVersionCheck
  {
    RATE_LIMIT_VERSION_CHECK_YES,
    RATE_LIMIT_VERSION_CHECK_NO
  }

  private final ExecutorService executor;
  private final UpdateCheckerConfig config;

  public UpdateChecker(final UpdateCheckerConfig config)
  {
    this.config = config;
    // A single-thread executor runs queued checks one at a time in submission order, on a thread
    // named from "UpdateChecker".
    executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UpdateChecker"));
  }

  public void check(final RateLimitVersionCheck rateLimitVersionCheck, final UpdateCheckerResultHandler resultHandler)
  {
    // Returns at once; the handler's callbacks run later on the worker thread, not on the caller's
    // thread.
    executor.execute(new UpdateCheckerTask(config, resultHandler, rateLimitVersionCheck));
  }
}
