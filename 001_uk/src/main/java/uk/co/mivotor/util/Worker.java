package uk.co.mivotor.util;

import java.io.Closeable;

/**
 * A generic multi threaded worker that can be used to simply execute a number of tasks. The Worker completes when
 * close is called.
 * <p>
 * A work task is executed on a different thread to its done task. The client must ensure any interplay between the two
 * tasks is thread exclusive
 * <p>
 * Close is expected to be called once all tasks have been submitted. Task exceptions are stored and thrown from
 * a later submit or from the close call. If you have tasks that wish to return results when work has been completed
 * then the Future API should be used.
 */
public interface Worker extends Closeable {

    /**
     * Submit a compute task to be executed and a finished task to be executed when
     * it completes
     *
     * @param computeTask The compute task
     * @param doneTask    The finished task
     */
    void submit(Task2 computeTask, Task2 doneTask);

    /**
     * Waits for all submitted tasks to complete before shutting down the executors
     * <p>
     * Once a task has thrown, later tasks are skipped. The first error is thrown from this close method wrapped in an
     * IOException, unless it was an interruption.
     */
    void close();

}
