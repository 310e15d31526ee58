/*
 * Wraps a Runnable and checks its outcome once it completes. FutureTask calls done after
 * completion, so get returns at once and rethrows any failure wrapped in ExecutionException. The
 * failure is logged as fatal and rethrown as an AssertionError on the thread that completed the
 * task.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * FutureTask that logs any exception that was thrown
 */
public class ExceptionLoggingFutureTask extends FutureTask<Object> {
    private static final Logger logger = LogManager.getLogger(ExceptionLoggingFutureTask.class);

    public ExceptionLoggingFutureTask(final Runnable runnable) {
        // The null result is the value get returns on success.
        super(runnable, null);
    }

    @Override
    protected void done() {
        try {
            // Cancelled tasks skip get, which would otherwise throw CancellationException.
            if (!isCancelled()) {
                get();
            }
        } catch (final CancellationException | ExecutionException e) {
            logger.fatal(() -> "Exception in TaskQueue FutureTask: " + e, e);
            throw new AssertionError(e);
        } catch (final InterruptedException e) {
            logger.info(() -> "InterruptedException in TaskQueue FutureTask: " + e, e);
            // Restores the interrupt flag so code further up can still see the interrupt.
            Thread.currentThread().interrupt();
        } catch (final Exception e) {
            logger.fatal(() -> "General Exception in TaskQueue FutureTask: " + e, e);
            throw new AssertionError(e);
        }
    }

}
