package uk.co.mivotor.seospider.scheduler.history;

/**
 * The following status'
 * <p>
 * SUCCESS- run without logging any warnings or error
 * ERROR- run with an error
 * WARNING- run with warning
 * IN_PROGRESS- no finish recorded, still running or considered as an orphan
 * <p>
 * Are available.
 */
public enum RunStatus {
    SUCCESS,
    ERROR,
    WARNING,
    /**
     * Also used for orphans that were never closed by an error event.
     */
    IN_PROGRESS
}
