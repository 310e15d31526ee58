/*
 * A single startup check plus the splash text shown while it runs.
 */
package uk.co.mivotor.utils.startup;

public interface StartupStep {

    StepResult check();

    String getProgressMessage();

}
