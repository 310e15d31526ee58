/*
 * Gives id617849390 callbacks the same handling: every method wraps its delegate call in a lambda
 * and submits it to the executor, then returns without waiting. Arguments are captured by
 * reference, so lists and collections are read when the task runs, not when the callback was made.
 * Any exception from the delegate is raised on the executor's thread, not the caller's.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Executes each callback on the executor thread.
 */
final class ExecutorCallbackWrapper implements id617849390 {

    // executor to run callbacks on
    private final Executor executor;

    // the callbacks to invoke
    private final id617849390 delegate;

    /**
     * Both references are stored as given and never reassigned, so every callback uses the same
     * executor and delegate.
     */
    public ExecutorCallbackWrapper(final Executor executor, final id617849390 delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    /**
     * The credits list is captured, not copied, so changes made before the task runs reach the
     * delegate.
     */
    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.api.metrics2.ApiResults> credits) {
        executor.execute(() -> delegate.id1986286646(credits));
    }

    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.api.metrics2.ApiResults> credits, final String message) {
        executor.execute(() -> delegate.id1986286646(credits, message));
    }

    @Override
    public final void id1986286646(final String message) {
        executor.execute(() -> delegate.id1986286646(message));
    }

    @Override
    public final void id1986286646(final boolean canConnect) {
        executor.execute(() -> delegate.id1986286646(canConnect));
    }

    /**
     * The collection and ProgressReporter are passed on unchanged. Calls that the delegate makes
     * on the reporter therefore happen on the executor's thread.
     */
    @Override
    public final void id1986286646(final Collection<uk.co.mivotor.seospider.data.AbstractLink> apis, final ProgressReporter callback) {
        executor.execute(() -> delegate.id1986286646(apis, callback));
    }

    @Override
    public final void id142006137(final API api, final uk.co.mivotor.utils.utils.Progress reason) {
        executor.execute(() -> delegate.id142006137(api, reason));
    }

    @Override
    public final void id1986286646(final API api, final uk.co.mivotor.utils.utils.Progress reason) {
        executor.execute(() -> delegate.id1986286646(api, reason));
    }

    @Override
    public final void id1986286646(final API api) {
        executor.execute(() -> delegate.id1986286646(api));
    }

    @Override
    public final void id1986286646(final API api, final boolean requesting) {
        executor.execute(() -> delegate.id1986286646(api, requesting));
    }
}
