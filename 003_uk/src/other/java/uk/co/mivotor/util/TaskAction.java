package uk.co.mivotor.util;

/**
 * An action or operation that a thread can apply.
 * Like a {@link Runnable}.
 */
public interface TaskAction {
    /**
     * A unit of work run by MultiThreadedWorker.
     */
    void run() ;
}
