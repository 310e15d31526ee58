package uk.co.mivotor.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lombok.SneakyThrows;

/**
 * A worker implementation that uses virtual threads for work tasks, a semaphore to limit the
 * pending tasks, and a single thread for the done tasks.
 */
public final class VirtualThreadWorker implements Closeable {

    private static boolean useTestExecutors = false;

    private final Semaphore semaphore;
    private final ExecutorService workExecutor;
    private final ExecutorService doneExecutor;
    private final AtomicInteger pendingTasks = new AtomicInteger(0);
    private final AtomicReference<Throwable> firstError = new AtomicReference<>(null);

    public VirtualThreadWorker() {
        // No more than 1000 tasks may be in flight at once; if execute is called while all 1000
        // permits are held, it blocks.
        semaphore = new Semaphore(1000);

        if (useTestExecutors) {
            workExecutor = new uk.co.mivotor.utils.TestSupport.TestExecutorService();
            doneExecutor = new uk.co.mivotor.utils.TestSupport.TestExecutorService();
        } else {
            // Each work task gets its own virtual thread, so only the semaphore limits how many
            // run at once.
            workExecutor =  Executors.newVirtualThreadPerTaskExecutor();

            // A single thread runs the done tasks.
            doneExecutor = Executors.newSingleThreadExecutor(Thread.ofVirtual()
                    .name("done-thread-", 0)
                    .factory());
        }
    }

    /**
     * Executes work on a virtual thread and then done on the single done thread.
     *
     * @param workTask The work task that needs to be multi threaded
     * @param doneTask The work task that needs to be single threaded since it modifies a shared
     *                 resource.
     */

    @SneakyThrows
    public final void execute(final WorkerTask workTask, final WorkerTask doneTask) {
        // Throw an IOException if any of our previous tasks have had an error.
        if (firstError.get() != null) {
            // After the first failure, execute keeps rethrowing that failure wrapped in an
            // IOException.
            throw new IOException(firstError.get());
        }

        // Throw an InterruptedException if we have been interrupted.
        if (Thread.interrupted()) {
            // Thread.interrupted clears the interrupt flag; the interrupt is kept in firstError so
            // it is not lost.
            InterruptedException e = new InterruptedException();
            firstError.set(e);
            throw e;
        }

        // Blocks and waits if we have reached the permit limit
        semaphore.acquire();

        // The count is raised before the task is submitted so close waits for this task.
        pendingTasks.incrementAndGet();

        workExecutor.execute(() -> {
            if (firstError.get() == null) {
                try {
                    workTask.run();
                } catch (Exception e) {
                    firstError.set(e);
                }
            }

            // The done step is queued only after its work finishes. Done tasks run one at a time
            // on a single thread, but the order follows when each work task ends, not the order of
            // submission.
            doneExecutor.execute(() -> {
                if (firstError.get() == null) {
                    try {
                        doneTask.run();
                    } catch (Exception e) {
                        firstError.set(e);
                    }
                }

                // The permit is released, and the count lowered, only after the done step, even
                // when the task failed or was skipped.
                semaphore.release();

                int pending = pendingTasks.decrementAndGet();
                synchronized (pendingTasks) {
                    if (pending == 0) {
                        pendingTasks.notifyAll();
                    }
                }
            });
        });
    }

    /**
     * Waits until all executing and pending tasks are completed and releases all resources. Rethrows
     * the first error if any.
     */
    @Override
    public final void close() throws IOException {
        while (pendingTasks.get() != 0) {
            try {
                synchronized (pendingTasks) {
                    // The count is checked again under the lock to avoid a lost wakeup.
                    while (pendingTasks.get() != 0) {
                        pendingTasks.wait();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting is recorded but does not end the wait; close never
                // reports it as an IOException.
                firstError.set(new InterruptedException());
            }
        }

        // close on an ExecutorService waits for submitted tasks to finish.
        workExecutor.close();
        doneExecutor.close();

        if (firstError.get() != null && !(firstError.get() instanceof InterruptedException))
            throw new IOException(firstError.get());
    }
}
