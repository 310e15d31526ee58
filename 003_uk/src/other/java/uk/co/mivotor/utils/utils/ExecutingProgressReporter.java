/*
 * Forwards each DebugLogSink call to a delegate by posting it to an executor, an FxExecutor in the
 * constructor. The delegate therefore runs on that executor's thread rather than the caller's.
 * Each method returns before the delegate is invoked.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.Executor;

import uk.co.mivotor.utils.ui.fx.FxExecutor;

public final class ExecutingProgressReporter implements DebugLogSink
{
    private final DebugLogSink delegate;
    private final Executor executor;

    public ExecutingProgressReporter(final DebugLogExporter delegate, final FxExecutor executor)
    {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void report(final Progress progress)
    {
        this.executor.execute(() -> this.delegate.report(progress));
    }

    @Override
    public final void finish()
    {
        this.executor.execute(this.delegate::finish);
    }

    @Override
    public final void reportMessage(final String message)
    {
        this.executor.execute(() -> this.delegate.reportMessage(message));
    }
}
