package uk.co.mivotor.seospider.analysis;

/**
 * Outcome passed to TaskListener.taskFinished.
 */
public enum TaskOutcome {

    /**
     * Task completed normally.
     */
    SUCCESS,
    /**
     * Task was cancelled by user before completing.
     */
    USER_CANCELLED;

}
