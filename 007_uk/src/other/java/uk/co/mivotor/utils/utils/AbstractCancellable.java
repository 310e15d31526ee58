package uk.co.mivotor.utils.utils;

/**
 * The AbstractCancellable class represents a cancellable operation that can be cancelled
 * asynchronously.
 */
public abstract class AbstractCancellable implements Cancellable
{

    /**
     * Volatile, so a cancel from one thread is seen by a worker thread polling isCancelled.
     */
    private volatile boolean cancelled = false;

    @Override
    public void cancel()
    {
        cancelled = true;
    }

    /**
     * This method allows to check if this runnable has been cancelled or not.
     *
     * @return <b>true</b> if this task is being cancelled.
     */
    protected boolean isCancelled()
    {
        return cancelled;
    }

}
