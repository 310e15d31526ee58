/*
 * Names two resume choices; no behaviour is attached to them here.
 */
package uk.co.mivotor.seospider.cli.validation;

public enum ResumeMode {
    ASK_OWNING_INSTANCE,
    RESUME_HERE;
}
