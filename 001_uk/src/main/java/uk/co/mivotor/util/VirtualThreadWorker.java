/*
 * Same contract as the pooled worker, but each work task gets its own virtual thread, and done
 * tasks run one at a time on a single virtual done thread. A semaphore of 1,000 permits caps how
 * many tasks can be between submit and the end of their done task, so submit blocks once that many
 * are in flight. Each work thread queues its own done task. Throwable rather than Exception is
 * caught.
 */
package uk.co.mivotor.util;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import uk.co.mivotor.utils.U.SynchronousExecutorService;

@SuppressWarnings("FutureReturnValueIgnored")
public final class VirtualThreadWorker implements Worker {

    private static boolean useStubExecutors = false;

    // limit to 1000 concurrent permits
    private final Semaphore permits = new Semaphore(1_000);


    private final ExecutorService workExecutor;
    private final ExecutorService doneExecutor;
    private final AtomicInteger pending = new AtomicInteger(0);
    private final AtomicReference<Throwable> firstError = new AtomicReference<>(null);

    public VirtualThreadWorker() {
        if (useStubExecutors) {
            workExecutor = new SynchronousExecutorService();
            doneExecutor = new SynchronousExecutorService();
        } else {
            // Starts a new virtual thread for each task, so the permit semaphore is the only bound
            // on concurrency.
            workExecutor = Executors.newVirtualThreadPerTaskExecutor();
            // A single thread runs done tasks one after another; the factory names the threads
            // with a counter starting at 0.
            doneExecutor = Executors.newSingleThreadExecutor(
                Thread.ofVirtual().name("done-thread-", 0).factory()
            );
        }
    }

    @Override
    public final void submit(Task2 workTask, Task2 doneTask) {
        if (firstError.get() != null) {
            throw sneakyThrow(new IOException(firstError.get()));
        }

        if (Thread.interrupted()) {
            InterruptedException e = new InterruptedException();
            firstError.set(e);
            throw sneakyThrow(e);
        }

        // acquire a free permit to limit concurrent execution
        try {
            // Blocks the submitter while 1,000 tasks are in flight; a permit comes back only after
            // a task's done stage finishes.
            permits.acquire();
        } catch (InterruptedException e) {
            // If interrupted while waiting, the exception is thrown directly without being
            // recorded, and pending has not yet been incremented.
            throw sneakyThrow(e);
        }

        pending.incrementAndGet();
        workExecutor.execute(() -> {
                if (firstError.get() == null) {
                    try {
                        workTask.run();
                    } catch (Throwable e) {
                        // Throwable is caught, so even an Error still reaches the done stage,
                        // which releases the permit and the pending count.
                        firstError.set(e);
                    }
                }

                // Queued from the work thread after the work task returns, so done tasks run in
                // the order their work tasks finish, not the order they were submitted.
                doneExecutor.execute(() -> {
                    if (firstError.get() == null) {
                        try {
                            doneTask.run();
                        } catch (Throwable e) {
                            firstError.set(e);
                        }
                    }
                    // The permit is released before the pending count drops, so once close sees
                    // zero every permit is back.
                    permits.release();
                    onTaskFinished();
                });
            }
        );

    }

    @SuppressWarnings("BusyWait")
    @Override
    public final void close() {
        // ensure all pending tasks are completed
        while (pending.get() != 0) {
            try {
                synchronized (pending) {
                    while (pending.get() != 0) {
                        pending.wait();
                    }
                }
            } catch (InterruptedException e) {
                firstError.set(new InterruptedException());
            }
        }

        // ExecutorService.close waits for tasks already submitted to finish before returning.
        workExecutor.close();
        doneExecutor.close();

        if (firstError.get() != null && !(firstError.get() instanceof InterruptedException)) {
            throw sneakyThrow(new IOException(firstError.get()));
        }
    }


    private void onTaskFinished() {
        int n = pending.decrementAndGet();
        synchronized (pending) {
            if (n == 0) {
                pending.notifyAll();
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }


}
