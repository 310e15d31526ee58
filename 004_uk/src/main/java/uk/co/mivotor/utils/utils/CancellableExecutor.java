package uk.co.mivotor.utils.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.application.Platform;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * An executor that will cancel its action when a new action is queued.
 * <p>
 * This allows one to guarantee that only one task executes at a time and executes
 * the most recent submitted task. It only works with cooperative cancellation.
 * Tasks should thus be written to not interfere when run concurrently with another
 * instance of the same task (upon which the task was called cancel).
 */
public class CancellableExecutor
{
    private final ExecutorService executor;
    /**
     * Only the most recent task submitted through execute is tracked; flush callbacks are never
     * tracked or cancelled.
     */
    private CancellableRunnable currentTask;

    public CancellableExecutor(String threadName)
    {
        // A single worker thread runs tasks in submission order; a cancelled task still queued is
        // skipped when it is reached.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(threadName));
    }

    /**
     * Cancels the current task if there has been one submitted previously and sets it to null.
     */
    public void cancel()
    {
        if(currentTask != null)
        {
            currentTask.cancel();
            currentTask = null;
        }
    }

    /**
     * Cancels any prior tasks and submits a new callback task wrapped in a CallbackRunnable.
     * This is because the {@link #execute(Supplier)} method expects a CancellableTask.
     */
    public void flush(Callback callback)
    {
        cancel();
        executor.execute(new CallbackRunnable(callback));
    }

    /**
     * Cancels any prior tasks and submits a new one. The task will be a CancellableRunnable
     * which wraps the cancellableTaskSupplied by the cancellableTaskSupplier.
     * @param cancellableTaskSupplier supplies the task to run
     */
    public void execute(Supplier<CancellableTask> cancellableTaskSupplier)
    {
        // The previous task is cancelled before the new one is queued, so it can stop early,
        // though it may still be running while the new one waits.
        cancel();
        currentTask = new CancellableRunnable(cancellableTaskSupplier.get());
        executor.execute(currentTask);
    }

    /**
     * Cancels the current task and lets the worker thread end once its queue is empty.
     */
    public void shutdown()
    {
        cancel();
        executor.shutdown();
    }

    private static final class CallbackRunnable implements Runnable
    {
        private final Callback callback;

        CallbackRunnable(Callback callback)
        {
            this.callback = callback;
        }

        @Override
        public final void run()
        {
            // The callback is handed to the JavaFX application thread once all previously queued
            // tasks have run on the worker.
            Platform.runLater(callback::call);
        }
    }

}
