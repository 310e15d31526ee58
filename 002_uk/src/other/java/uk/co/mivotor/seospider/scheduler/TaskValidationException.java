/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package uk.co.mivotor.seospider.scheduler;

public final class TaskValidationException extends Exception {

    public TaskValidationException(String message) {
        super(message);
    }


}
