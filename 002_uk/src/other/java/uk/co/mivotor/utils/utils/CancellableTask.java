package uk.co.mivotor.utils.utils;
import javafx.application.Platform;
import uk.co.mivotor.utils.q.VoidCallable;

/**
 * Wraps up an executable Task in another object which can be cancelled.
 */
public final class CancellableTask implements Runnable, id762949364 {
    private final Task task;
    private volatile boolean cancelled = false;

    public CancellableTask(Task pRunnable) {
        task = pRunnable;
    }

    @Override
    public final void cancel() {
        // The flag is set before the inner cancel, so a task still queued will skip run even if
        // the inner cancel does nothing.
        cancelled = true;
        task.cancel();
    }

    @Override
    public final void run() {
        // A task that is already running is stopped only by the inner task's own cancel.
        if (!cancelled) {
            task.run();
        }
    }
}

/**
 * Base for tasks that can be cancelled, with helpers that skip work once the task has been cancelled.
 */
public abstract class CancellableTask implements Cancellable {
    /**
     * Volatile so that a cancel from any thread is seen by the FX thread and the scheduling thread
     * without locking.
     */
    protected volatile boolean cancelled = false;

    /** {@inheritDoc} */
    @Override
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Runs the task later on the FX application thread, unless this task is cancelled. Cancellation is checked
     * before scheduling and again on the FX thread.
     * 
     * @param task
     *     the task that we're not going to execute if it was cancelled
     */
    protected final void runLaterIfNotCancelled(final VoidCallable task) {
        // The check before scheduling avoids queueing work already cancelled; the check on the FX
        // thread drops work cancelled while it waited in the FX queue.
        runIfNotCancelled(() -> Platform.runLater(() -> runIfNotCancelled(task)));
    }

    private void runIfNotCancelled(final VoidCallable task) {
        if(!cancelled) {
            task.call();
        }
    }
}
