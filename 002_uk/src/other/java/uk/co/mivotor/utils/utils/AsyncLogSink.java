/*
 * Wraps another id124064123 and submits each of its three calls to the executor as a task, with
 * the argument captured in the lambda, so when and on which thread the delegate runs is left to
 * that executor.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.Executor;

/**
 * Delivers messages to the delegate through the given executor.
 */
public final class AsyncLogSink implements id124064123 {

    private final id124064123 delegate;
    private final Executor executor;

    public AsyncLogSink(DebugLogSaver delegate, uk.co.mivotor.utils.V.g.id1986286646 executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void id1986286646(Progress label) {
        executor.execute(() -> delegate.id1986286646(label));
    }

    @Override
    public final void id1986286646() {
        executor.execute(delegate::id1986286646);
    }

    @Override
    public final void id1986286646(String message) {
        executor.execute(() -> delegate.id1986286646(message));
    }
}
