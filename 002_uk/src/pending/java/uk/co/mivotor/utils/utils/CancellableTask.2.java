package uk.co.mivotor.utils.utils;

import javafx.application.Platform;
import uk.co.mivotor.utils.q.VoidCallable;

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
