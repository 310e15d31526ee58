/*
 * Runs each submitted work task on the work executor, then its done task on the done executor,
 * chaining the two stages with CompletableFuture. A pending counter tracks each task from submit
 * until its done stage ends; close waits on that counter before shutting both executors down. A
 * failure is recorded in firstError. After that, tasks that have not started skip their bodies,
 * the next submit throws the error wrapped in an IOException, and close rethrows it the same way
 * unless it is an interruption.
 */
package uk.co.mivotor.util;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.BlockingExecutor;
import uk.co.mivotor.utils.U.SynchronousExecutorService;

@SuppressWarnings({"FutureReturnValueIgnored", "CatchAndPrintStackTrace", "SystemOut"})
public class MultiThreadedWorker implements Worker {

    private static final Logger LOG = LogManager.getLogger(MultiThreadedWorker.class);

    // When true, each new worker uses SynchronousExecutorService for both stages instead of the
    // blocking executors.
    private static boolean useStubExecutors = false;
    private static final int maxThreads;

    private final ExecutorService workExecutor;
    private final ExecutorService doneExecutor;
    private final AtomicInteger pending = new AtomicInteger(0);
    private final AtomicReference<Throwable> firstError = new AtomicReference<>(null);

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // Capped at 20: 8 available processors gives 8, while 32 gives 20.
        int threadsToUse = Math.min(20, processors);
        LOG.info("MultiThreadedWorker will use {} cpu cores", threadsToUse);
        maxThreads = threadsToUse;

    }

    public MultiThreadedWorker() {
        if (useStubExecutors) {
            workExecutor = new SynchronousExecutorService();
            doneExecutor = new SynchronousExecutorService();
        } else {
            workExecutor = new BlockingExecutor(10, maxThreads, "multiThreadedWorkerWorkerTask");
            doneExecutor = new BlockingExecutor(10, 1, "multiThreadedWorkerDoneTask");
        }
    }


    /**
     * Submit a compute task to be executed and a finished task to be executed when
     * it completes
     * <p>
     * The finished task is fired on the done tasks thread
     *
     * @param workTask The compute task
     * @param doneTask The finished task
     */


    @Override
    public final void submit(Task2 workTask, Task2 doneTask) {
        // Fails fast once an error has been recorded. The error is rethrown wrapped in an
        // IOException, unchecked by way of sneakyThrow, so no further work is queued.
        if (firstError.get() != null) {
            throw sneakyThrow(new IOException(firstError.get()));

        }

        // Thread.interrupted clears the caller's interrupt flag. The interruption is recorded so
        // that queued tasks skip their bodies and close does not rethrow it.
        if (Thread.interrupted()) {
            InterruptedException e = new InterruptedException();
            firstError.set(e);
            throw sneakyThrow(e);
        }

        // Counted before the task is queued, so close cannot see zero while this task is still
        // waiting to run.
        pending.incrementAndGet();
        CompletableFuture
            .runAsync(() -> {
                // Skips the work if an error is already recorded, but the chain still continues so
                // the pending count is released.
                if (firstError.get() == null) {
                    try {
                        workTask.run();
                    } catch (Exception e) {
                        // Only Exception is caught here. An Error completes the stage
                        // exceptionally, which skips the done stage and goes straight to
                        // exceptionally.
                        firstError.set(e);
                    }
                }
            }, workExecutor)
            .thenRunAsync(() -> {
                if (firstError.get() == null) {
                    try {
                        doneTask.run();
                    } catch (Exception e) {
                        firstError.set(e);
                    }
                }
                // Runs whether the done task ran, was skipped or failed, so the task leaves the
                // pending count.
                onTaskFinished();
            }, doneExecutor)
            .exceptionally(e -> {
                LOG.error(() -> "Exception thrown workDoneTask: " + e, e);
                firstError.set(e);
                onTaskFinished();
                return null;
            });

    }

    @SuppressWarnings("BusyWait")
    @Override
    public void close() {

        // ensure all pending tasks are completed
        while (pending.get() != 0) {
            // Waits on the pending monitor until onTaskFinished reports zero. An interrupt is
            // recorded as an InterruptedException, and the outer loop starts the wait again, so
            // close still blocks until every counted task finishes.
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

        // The executors are shut down only after the count reaches zero, so no done stage is
        // submitted after shutdown.
        workExecutor.shutdown();
        doneExecutor.shutdown();

        // An interruption is not rethrown. Any other recorded error is thrown as an IOException;
        // for example, an IllegalStateException from a work task becomes an IOException with that
        // exception as its cause.
        if (firstError.get() != null && !(firstError.get() instanceof InterruptedException)) {
            throw sneakyThrow(new IOException(firstError.get()));
        }
    }


    private void onTaskFinished() {
        // The decrement happens outside the lock, but the notify happens under it. Close checks
        // the count under the same monitor before waiting, so a zero reached between its check and
        // its wait is not missed.
        int n = pending.decrementAndGet();
        synchronized (pending) {
            if (n == 0) {
                pending.notifyAll();
            }
        }
    }

    // Throws any throwable without declaring it: the unchecked cast lets checked exceptions such
    // as IOException leave methods that declare none. The return type only lets callers write
    // throw sneakyThrow(...).
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
