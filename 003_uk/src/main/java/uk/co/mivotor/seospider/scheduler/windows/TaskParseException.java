package uk.co.mivotor.seospider.scheduler.windows;

/**
 * Exception that's thrown whenever there is a problem parsing scheduled task output.
 */
public class TaskParseException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Keeps the underlying parse failure as the cause so its stack trace survives.
     */
    public TaskParseException(Exception parseException) {
        super(parseException);
    }
}
