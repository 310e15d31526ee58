/*
 * Wraps another ApiCallback so that each callback becomes a task on an Executor instead of running
 * on the caller's thread. Every method captures its arguments in a lambda and submits a call to
 * the same method on the delegate. The two list deliveries go through the InFlightCounter, which
 * receives the executor and the task, while the rest go straight to the executor.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.InFlightCounter;
import uk.co.mivotor.utils.utils.Progress;

/// Implementation of [ApiCallback] which delivers the calls on an [Executor], so that they don't block the calling thread.
final class ThreadedApiCallback implements ApiCallback {

    /**
     * Decides which thread runs the delegate and when; an executor that runs tasks inline would
     * make every call synchronous again.
     */
    private final Executor executor;
    private final ApiCallback delegate;
    /**
     * Used only by deliverList and deliverListWithName, in line with its role of tracking result
     * list deliveries.
     */
    private final InFlightCounter inFlight;

    /// Constructor with dependencies supplied.
    ///
    /// @param executor [Executor].
    /// @param delegate [ApiCallback].
    /// @param inFlight [InFlightCounter], tracks the result list deliveries.
    public ThreadedApiCallback(final Executor executor, final ApiCallback delegate, final InFlightCounter inFlight) {
        this.executor = executor;
        this.delegate = delegate;
        this.inFlight = inFlight;
    }

    @Override
    public final void deliverResult(final ApiProvider connector, final Progress progressMessages) {
        // Arguments are captured by reference, so a caller that changes a Progress or list after
        // this returns may affect what the delegate later sees. Any exception from the delegate is
        // raised on the executor's thread, not here.
        this.executor.execute(() -> this.delegate.deliverResult(connector, progressMessages));
    }

    @Override
    public final void deliverList(final List<ApiResults> results) {
        this.inFlight.execute(this.executor, () -> this.delegate.deliverList(results));
    }

    @Override
    public final void deliverListWithName(List<ApiResults> results, final String name) {
        this.inFlight.execute(this.executor, () -> this.delegate.deliverListWithName(results, name));
    }

    @Override
    public final void deliverMessage(final String message) {
        this.executor.execute(() -> this.delegate.deliverMessage(message));
    }

    @Override
    public final void deliverFlag(boolean ok) {
        this.executor.execute(() -> this.delegate.deliverFlag(ok));
    }

    @Override
    public final void deliverData(Collection<AbstractLink> abstractLinks, final ProgressReporter progressReporter) {
        this.executor.execute(() -> this.delegate.deliverData(abstractLinks, progressReporter));
    }

    @Override
    public final void deliverError(final ApiProvider connector, final Progress progressMessages) {
        this.executor.execute(() -> this.delegate.deliverError(connector, progressMessages));
    }

    @Override
    public final void deliverCompletion(final ApiProvider connector) {
        this.executor.execute(() -> this.delegate.deliverCompletion(connector));
    }

    @Override
    public final void deliverStatus(final ApiProvider connector, final boolean load) {
        this.executor.execute(() -> this.delegate.deliverStatus(connector, load));
    }
}
