/*
 * Passes progress and completion from an API run to an ApiCallback, running each delivery as a
 * task on the supplied executor and throttling progress through a RateLimitedMessageForwarder
 * built with an interval of 500. The cancel flag is shared with the caller, so its current value
 * is read whenever a method runs.
 */
package uk.co.mivotor.seospider.api.outcome;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.request.ApiRequestEvents;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Package-visible implementation of {@link uk.co.mivotor.seospider.api.ProgressReporter}.
 */
final class ProgressReporterImpl implements uk.co.mivotor.seospider.api.ProgressReporter {

    private ApiProvider tracker;
    private final RateLimitedMessageForwarder<Progress> progressThrottle;
    private final Supplier<ApiRequestEvents> statusSupplier;
    private final ApiCallback listener;
    private final Executor executor;
    private final AtomicBoolean cancelled;

    /**
     * Create a new ProgressReporterImpl.
     *
     * @param tracker the provider
     * @param listener the listener
     * @param statusSupplier supplies the events notified on completion
     * @param executor a job executor
     * @param cancelled the flag set if cancelled
     */
    ProgressReporterImpl(final ApiProvider tracker, final ApiCallback listener,
                     final Supplier<ApiRequestEvents> statusSupplier,
                     final Executor executor, final AtomicBoolean cancelled) {
        this.tracker = tracker;
        this.listener = listener;
        this.statusSupplier = statusSupplier;
        // Throttled progress messages are delivered through listener.deliverError, together with
        // the provider.
        this.progressThrottle = new RateLimitedMessageForwarder<>(msg -> this.listener.deliverError(tracker, msg), 500L);
        this.executor = executor;
        this.cancelled = cancelled;
    }

    @Override
    public final boolean isBusy() {
        // Returns the shared cancel flag, so the result is true only while cancellation is set.
        return cancelled.get();
    }

    @Override
    public final void flush() {
        // Sends full progress (1.0) first, then completion, then fetches the current events object
        // and tells it whether the run was cancelled.
        executor.execute(() -> {
            listener.deliverError(tracker, new Progress(1.0, ""));
            listener.deliverCompletion(tracker);
            statusSupplier.get().onApiDataRemoved (cancelled.get());
        });
    }

    /**
     * The arguments arrive as (total, done) but Progress takes done first.
     */
    @Override
    public final void report(int total, int done) {
        // Throttle progress messages
        executor.execute(() -> this.progressThrottle.forward(() -> new Progress(done, total, "")));
    }
}
