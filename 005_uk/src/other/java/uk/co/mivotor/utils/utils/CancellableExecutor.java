/*
 * Runs tasks one at a time on a single named background thread and keeps only the newest one
 * cancellable. Each execute or flush first cancels the current task, so work that is queued but
 * not yet started is skipped.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.application.Platform;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class CancellableExecutor {
    private final Executor executor;
    /**
     * The most recently submitted task; cancel sets it back to null.
     */
    private CancellableRunnable currentTask;

    public CancellableExecutor(final String threadName) {
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(threadName));
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    /**
     * The executor has one thread and runs work in submission order, so the callback runs only
     * after the work queued ahead of it. That earlier work was cancelled and skips its perform.
     */
    public void flush(final Callback callback) {
        cancel();
        executor.execute(new CallbackRunnable(callback));
    }

    public void execute(final Supplier<CancellableTask> taskSupplier) {
        cancel();
        // The supplier is called on the caller's thread, after the previous task has been
        // cancelled.
        currentTask = new CancellableRunnable(taskSupplier.get());
        executor.execute(currentTask);
    }

    private static final class CallbackRunnable implements Runnable {
        private final Callback callback;

        CallbackRunnable(final Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            // The executor thread only posts the callback; the callback itself runs on the JavaFX
            // application thread.
            Platform.runLater(callback::call);
        }
    }
}
