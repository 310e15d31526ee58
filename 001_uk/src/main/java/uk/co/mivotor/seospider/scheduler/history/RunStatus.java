package uk.co.mivotor.seospider.scheduler.history;

/**
 * Status for a 'run' on the History Log.
 */
public enum RunStatus {
    /**
     * We have a finished message.
     */
    SUCCESS,

    /**
     * We have an error message
     */
    ERROR,

    /**
     * We have at least one warning message.
     */
    WARNING,

    /**
     * We Received a Pause.
     */
    PAUSED,

    /**
     * We only have a start message, or have not got all the messages.
     */
    IN_PROGRESS
}
