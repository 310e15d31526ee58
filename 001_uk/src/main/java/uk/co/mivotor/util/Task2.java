package uk.co.mivotor.util;

/**
 * Like Runnable, but used as the task type for Worker.
 */
public interface Task2 {

    /**
     * Performs this operation.
     */
    void run();
}
