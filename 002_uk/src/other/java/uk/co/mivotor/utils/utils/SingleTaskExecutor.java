package uk.co.mivotor.utils.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Wraps an ExecutorService to just allow executing one task on the thread at once and cancelling previous executed
 * tasks when a new one is submitted. Requires tasks that have a cancel method.
 */
public final class SingleTaskExecutor {
    private final ExecutorService executor;
    /**
     * Only the task submitted through the Supplier overload is tracked here, so only that one can
     * be cancelled later.
     */
    private @Nullable CancellableTask currentTask;

    public SingleTaskExecutor(String name) {
        executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory(name));
    }

    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    public final void execute(uk.co.mivotor.utils.progress.Action pQueryTask) {
        // The previous tracked task is cancelled before queueing, but this task is not tracked, so
        // a later call cannot cancel it.
        cancelCurrent();
        executor.execute(new id2070281971(pQueryTask));
    }

    public final void shutdown() {
        executor.shutdown();
    }

    /**
     * The supplier runs on the calling thread; only the resulting task runs on the executor
     * thread.
     */
    public final void execute(Supplier<Task2> pDataRequester) {
        cancelCurrent();
        currentTask = new CancellableTask(pDataRequester.get());
        // The single thread runs tasks in submission order; a cancelled task still queued skips
        // its work when it is reached.
        executor.execute(currentTask);
    }
}
