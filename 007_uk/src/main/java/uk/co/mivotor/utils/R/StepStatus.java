/*
 * Three startup check outcome levels, ordered from success to fatal.
 */
package uk.co.mivotor.utils.R;

public enum StepStatus {
    SUCCESS,
    WARN,
    FATAL
}
