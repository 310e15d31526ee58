package uk.co.mivotor.utils.utils;

/**
 * A task which can be cancelled after being sent to the SingleTaskExecutor. This is the logical unit of work
 * which can be performed by calling the run method.
 */
public interface Task {
    /**
     * Execute the work of the task.
     */
    void run();

    /**
     * Cancels the task, if it hasn't already finished or been cancelled.
     */
    default void cancel() {
    }
}
