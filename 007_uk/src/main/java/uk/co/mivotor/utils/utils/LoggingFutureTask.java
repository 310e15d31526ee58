/*
 * A FutureTask that runs a Runnable with no result and carries a CancelPolicy and a description.
 * cancel() logs, cancels, then runs the canceller callback. When the task finishes, done() calls
 * get() to inspect the outcome: cancellation and interruption are only logged, while a failure
 * inside the task is logged as fatal and rethrown as an AssertionError.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * FutureTask with added logging and a {@link CancelPolicy}
 */
public class LoggingFutureTask extends FutureTask<Void> {

  /** Get task kind */
  public final CancelPolicy kind() {
    return kind;
  }

  @Override
  public boolean cancel(final boolean mayInterruptIfRunning) {
    LOG.debug("Cancelling task {}", description);
    final boolean ret = super.cancel(mayInterruptIfRunning);
    // The canceller runs whatever super.cancel returned, including when the task had already
    // finished and nothing was cancelled.
    canceller.call();
    return ret;
  }

  public LoggingFutureTask(
      final Runnable task, final uk.co.mivotor.utils.r.VoidCall canceller,
      final CancelPolicy kind,
      final String description) {
    // The result is null because the task type is Void.
    super(task, null);

    this.kind = kind;
    this.description = description;
    this.canceller = canceller;
  }

  @Override
  protected void done() {
    try {
      get();
    } catch (CancellationException e) {
      LOG.info("CancellationException in ExceptionLoggingFutureTask: {}", e, e);
    } catch (InterruptedException e) {
      LOG.info("InterruptedException in ExceptionLoggingFutureTask: {}", e, e);
      // Re-sets the interrupt flag that catching the exception cleared, so code further up the
      // thread can still see it.
      Thread.currentThread().interrupt();
    } catch (ExecutionException e) {
      LOG.fatal("ExecutionException in ExceptionLoggingFutureTask: {}", e, e);
      // This is thrown from done(), so it propagates out of the call that completed the task.
      throw new AssertionError(e);
    } catch (Exception e) {
      LOG.fatal("General Exception in ExceptionLoggingFutureTask: {}", e, e);
      throw new AssertionError(e);
    }
  }

  //~ ------------------------------------------------------------------------------------------------------------------------------------------------------

  private static final Logger LOG = LogManager.getLogger(LoggingFutureTask.class);

  private final uk.co.mivotor.utils.r.VoidCall canceller;
  private final CancelPolicy kind;
  private final String description;
}
