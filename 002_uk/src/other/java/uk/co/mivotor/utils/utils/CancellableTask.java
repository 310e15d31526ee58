package uk.co.mivotor.utils.utils;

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
