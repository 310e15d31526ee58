/*
 * Wraps a task so that a cancel issued before run skips perform; cancel is also passed on to the
 * task so it can stop work already in progress.
 */
package uk.co.mivotor.utils.utils;

public class CancellableRunnable implements Runnable, Cancellable {
    private final CancellableTask task;
    /**
     * volatile makes a cancel from another thread visible to the executor thread.
     */
    private volatile boolean cancelled = false;

    public CancellableRunnable(final CancellableTask task) {
        this.task = task;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        task.cancel();
    }

    @Override
    public void run() {
        if (!cancelled) {
            task.perform();
        }
    }
}
