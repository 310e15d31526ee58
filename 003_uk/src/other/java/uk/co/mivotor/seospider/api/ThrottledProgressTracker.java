/*
 * Forwards progress updates for one API to the callbacks through a rate limiter, running every
 * update and the completion call on the given executor. The cancelled flag is shared with its
 * creator and only read here.
 */
package uk.co.mivotor.seospider.api;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * Tracks the overall progress of a throttled API request.
 */
public final class ThrottledProgressTracker implements ProgressTracker {

    private final RateLimitedConsumer<Progress> throttledUpdate;
    private final VoidCallback callable;
    private final ApiRequestCallbacks callbacks;
    private final Executor executor;
    private final AtomicBoolean cancelled;

    public ThrottledProgressTracker(API apiType, ApiRequestCallbacks callbacks, VoidCallback callable, Executor executor, AtomicBoolean cancelled) {
        this.callbacks = callbacks;
        this.callable = callable;
        // Each update let through by the limiter reaches onRequestUpdate tagged with this API
        // type.
        this.throttledUpdate = new RateLimitedConsumer<>(progress -> this.callbacks.onRequestUpdate(apiType, progress), 500L);
        this.executor = executor;
        this.cancelled = cancelled;
    }


    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }


    @Override
    public void call() {
        executor.execute(
                () -> {
                    // Flushes the limiter before the completion callback, both in one executor
                    // task, so they run in that order.
                    throttledUpdate.flush();
                    callable.call();
                }
        );
    }

    @Override
    public void updateProgress(int percent, int progress) {
        executor.execute(
                () -> throttledUpdate.submit(() -> new Progress(progress, percent, ""))
        );
    }
}
