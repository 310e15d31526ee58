package uk.co.mivotor.utils.utils;

/**
 * A runnable wrapper around an {@link CancellableTask}.
 */
public class CancellableRunnable implements Runnable, Cancellable
{
    private final CancellableTask task;
    /**
     * Volatile because cancel is called from the submitting thread while run executes on the
     * worker thread.
     */
    private volatile boolean cancelled = false;

    public CancellableRunnable(CancellableTask task)
    {
        this.task = task;
    }

    /**
     * Returns whether cancel was called on this CancellableRunnable.
     * @return the state of the cancelled field.
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

    @Override
    public void cancel()
    {
        cancelled = true;
        task.cancel();
    }

    @Override
    public void run()
    {
        // A task cancelled before it starts never runs; cancellation after this point depends on
        // the task cooperating.
        if(cancelled) return;
        task.perform();
    }

}
