/*
 * Deferred work with no arguments or result, carried by StepResult warnings.
 */
package uk.co.mivotor.utils.startup;

public interface Action {

    void run();

}
