package uk.co.mivotor.seospider.scheduler.d;

/**
 * An exception raised to indicate a problem raised by the load or parsing of a task.
 */
public final class TaskException extends Exception {
    /**
     * Wraps the underlying cause; no message of its own.
     */
    public TaskException(Throwable e) {
        super(e);
    }
}
