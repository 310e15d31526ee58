package uk.co.mivotor.seospider.scheduler.history;

/**
 * When displaying scheduled jobs, we want to display a different status message
 * based on the current state of a job.  This enum specifies that status.  Note that
 * the default is SUCCESS unless any other status is found.
 */
public enum RunStatus {
    /** The run has finished with no warnings or errors. */
    SUCCESS,
    /** The run has finished with an error. */
    ERROR,
    /** The run has finished with warnings. */
    WARNING,
    /** The run has no end time so must still be running. */
    IN_PROGRESS
}
