/*
 * FutureTask around a Runnable with a null result whose done hook surfaces failures. After a
 * non-cancelled task completes, get rethrows the task's exception as ExecutionException, which is
 * logged at trace and rethrown from done as an AssertionError.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Extension of FutureTask which logs exceptions to help debug tasks.
 * 
 */
public class ExceptionLoggingFutureTask extends FutureTask<Object>
{
    private static final Logger logger = LogManager.getLogger(ExceptionLoggingFutureTask.class);

    public ExceptionLoggingFutureTask(Runnable runnable)
    {
        super(runnable, null);
    }

    @Override
    protected void done()
    {
        try
        {
            // Cancelled tasks skip get, which would otherwise throw a CancellationException that
            // is not caught here.
            if (!isCancelled())
            {
                get();
            }
        }
        catch (ExecutionException | InterruptedException e)
        {
            logger.trace("Exception in TaskQueue FutureTask: " + e.getCause(), e.getCause());
            throw new AssertionError(e);
        }
    }
}
