/*
 * Progress reporter that passes updates through a rate-limited forwarder, built with a 500L
 * interval, to the request's deliverError, and runs all its work on the given executor. flush
 * pushes out held progress and then runs the completion action. isBusy reads a flag shared with
 * whoever created the reporter.
 */
package uk.co.mivotor.seospider.api;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class ThrottledProgressReporter implements ProgressReporter
{
    private final RateLimitedMessageForwarder<Progress> throttle;
    private final Action callback;
    private final ApiCallback request;
    private final Executor executor;
    /**
     * Shared with the creator; this class only reads it.
     */
    private final AtomicBoolean busy;
    
    public ThrottledProgressReporter( final API requestApi,
                                      final ApiCallback request,
                                      final Action callback,
                                      final Executor executor,
                                      final AtomicBoolean busy )
    {
        super();
    
        this.request = request;
        this.callback = callback;
        this.throttle =
          new RateLimitedMessageForwarder<>( progress -> this.request.deliverError( requestApi, progress ), 500L );
        this.executor = executor;
        this.busy = busy;
    }
    
    @Override
    public boolean isBusy()
    {
        return busy.get();
    }
    
    @Override
    public void flush()
    {
        executor.execute( () -> {
            // Flushing first delivers any held progress before the completion action runs.
            throttle.flush();
            callback.call();
        } );
    }
    
    @Override
    public void report( final int count, final int total )
    {
        // Progress takes the count first and then the total. For example, report(3, 10)
        // becomes Progress(3, 10, "").
        executor.execute( () -> throttle.forward( () -> new Progress( count, total, "" ) ) );
    }
}
