package uk.co.mivotor.utils.utils;

/**
 * Provides a concrete {@link Runnable} that can be cancelled - status is passed to the {@link id1260881473}
 */
public final class CancellableRunnable implements Runnable, id1459003492
{

    private final id1260881473 task;

    private volatile boolean cancelled = false;

    public CancellableRunnable(id1260881473 task)
    {
        this.task = task;
    }

    @Override
    public final void cancel()
    {
        // The flag is set before the task is told, so a run() that has not started yet will skip
        // the task.
        cancelled = true;
        task.id();
    }

    @Override
    public final void run()
    {
        // Cancellation is only checked on entry; a task that is already running is not interrupted
        // here.
        if (!cancelled)
        {
            task.id1162298492();
        }
    }

}
