package uk.co.mivotor.utils.utils;

/**
 * A cancelable task that can be reset
 */
public abstract class CancelableTask implements Cancellable
{
    /**
     * The volatile modifier makes sure other threads see data change instantly.
     */
    private volatile boolean cancelled = false;

    @Override
    public void cancel()
    {
        // Subclasses must poll isCancelled, because cancel does not interrupt any work.
        this.cancelled = true;
    }

    /**
     * Allows renewal of task after cancelling
     */
    public final void reset()
    {
        this.cancelled = false;
    }

    /**
     * Check if cancelor has been asked to cancel
     *
     * @return cancelled status
     */
    protected final boolean isCancelled()
    {
        return this.cancelled;
    }
}
