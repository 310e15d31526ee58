package uk.co.mivotor.utils.startup;

/**
 * Validation status codes.
 *
 *
 */
public enum Status {
    /**
     * Only FATAL stops runSteps. WARN defers its action to verifyResults.
     */
    SUCCESS,
    WARN,
    FATAL
}
