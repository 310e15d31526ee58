package uk.co.mivotor.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.BlockingExecutor;

/**
 * An worker implementation that uses a multiple threads for a work task and a single thread for the
 * done task.
 */
public class MultiThreadedWorker implements Closeable {

    private static final Logger logger = LogManager.getLogger(MultiThreadedWorker.class);

    private static boolean useTestExecutors = false;

    /**
     * At most 20 work threads, fewer on machines with fewer cores; for example, 8 cores gives 8.
     */
    private static final int MAX_THREADS =
            Math.min(20, Runtime.getRuntime().availableProcessors());

    static {
        // Log the number of cores once, on first usage, for informational purposes
        logger.info("MultiThreadedWorker will use {} cpu cores", MAX_THREADS);
    }

    private final ExecutorService workExecutor;
    private final ExecutorService doneExecutor;
    private final AtomicInteger pendingTasks = new AtomicInteger(0);
    private final AtomicReference<Throwable> firstError = new AtomicReference<>(null);

    public MultiThreadedWorker() {
        // The test executors are chosen when useTestExecutors is set before construction.
        if (useTestExecutors) {
            workExecutor = new uk.co.mivotor.utils.TestSupport.TestExecutorService();
            doneExecutor = new uk.co.mivotor.utils.TestSupport.TestExecutorService();
        } else {
            // BlockingExecutor is given a first argument of 10 here; the work pool runs up to
            // MAX_THREADS threads.
            workExecutor =
                    new BlockingExecutor(10, MAX_THREADS, "multiThreadedWorkerWorkerTask");

            // A single thread runs the done tasks.
            doneExecutor = new BlockingExecutor(10, 1, "multiThreadedWorkerDoneTask");
        }
    }

    /**
     * Executes work on the worker threads and then done on the single done thread.
     *
     * @param workTask The work task that needs to be multi threaded
     * @param doneTask The work task that needs to be single threaded since it modifies a shared
     *                 resource.
     */

    @SneakyThrows
    public final void execute(TaskAction workTask, TaskAction doneTask) {
        // Throw an IOException if any of our previous tasks have had an error.
        if (firstError.get() != null) {
            // Once any task has failed, no new work is accepted; the first error is wrapped and
            // rethrown for every later call.
            throw new IOException(firstError.get());
        }

        // Throw an InterruptedException if we have been interrupted.
        if (Thread.interrupted()) {
            // The interrupt flag is cleared by the check, so it is kept in firstError and that
            // poisons every later execute.
            InterruptedException e = new InterruptedException();
            firstError.set(e);
            throw e;
        }

        // The count goes up before the task is submitted, so close cannot see zero while this task
        // is still in flight.
        pendingTasks.incrementAndGet();

        CompletableFuture.runAsync(
                () -> {
                    // Work queued before an error was recorded is skipped, but the task still
                    // reaches taskFinished, so close does not hang.
                    if (firstError.get() == null) {
                        try {
                            workTask.run();
                        } catch (Exception e) {
                            firstError.set(e);
                        }
                    }
                },
                workExecutor).thenRunAsync(() -> {
            if (firstError.get() == null) {
                try {
                    doneTask.run();
                } catch (Exception e) {
                    firstError.set(e);
                }
            }
            // taskFinished must be called exactly once per task on every path, or close waits
            // forever.
            taskFinished();
        }, doneExecutor).exceptionally(e -> {
            logger.error(() -> "Exception thrown workDoneTask: " + e, e);
            firstError.set(e);
            taskFinished();
            return null;
        });
    }

    /**
     * Waits until all executing and pending tasks are completed and releases all resources. Rethrows
     * the first error if any.
     *
     * @throws IOException
     */
    @SneakyThrows
    @Override
    public void close() {
        // Wait until all pending tasks are completed
        while (pendingTasks.get() != 0) {
            try {
                synchronized (pendingTasks) {
                    // The count is checked again under the lock, so a notify made between the
                    // outer check and wait cannot be missed.
                    while (pendingTasks.get() != 0) {
                        pendingTasks.wait();
                    }
                }
            } catch (InterruptedException e) {
                // If interrupted, waiting goes on until everything drains; the interrupt is
                // recorded but not rethrown.
                firstError.set(new InterruptedException());
            }
        }
        workExecutor.shutdown();
        doneExecutor.shutdown();
        // An interruption is not reported as an IOException; any other first error is.
        if (firstError.get() != null && !(firstError.get() instanceof InterruptedException)) {
            throw new IOException(firstError.get());
        }
    }

    private void taskFinished() {
        final int pending = pendingTasks.decrementAndGet();
        // Notify is done under the monitor that close waits on, which Object.notifyAll requires.
        synchronized (pendingTasks) {
            if (pending == 0) {
                pendingTasks.notifyAll();
            }
        }
    }
}
