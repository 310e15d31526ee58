package uk.co.mivotor.utils.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.U.NamedThreadFactory;

/**
 * A thread pool executor which executes tasks sequentially on a single thread, taking queued tasks in priority
 * order.
 * <p>
 * * Thread: single
 * * Queue: PriorityBlockingQueue (unbounded)
 */
public final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Creates the executor service.
     *
     * @param name
     *     the name of the executor, passed to the thread factory
     */
    public PriorityThreadPoolExecutor(final String name) {
        // One core and max thread, so tasks run one at a time; the priority queue is unbounded, so
        // the thread count never grows.
        super(1, 1, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(11),
                new NamedThreadFactory(name));
    }

    @Override
    public final void execute(final Runnable command) {
        // Plain Runnables get priority 0 so that every queued element is a PriorityRunnable and
        // can be ordered.
        if(command instanceof PriorityRunnable) {
            super.execute(command);
        } else {
            super.execute(new PriorityRunnable(command, 0));
        }
    }
}
