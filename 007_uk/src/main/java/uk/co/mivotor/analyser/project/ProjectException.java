/*
 * Checked exception that carries only an error message and no cause.
 */
package uk.co.mivotor.analyser.project;

@SuppressWarnings("serial")
public final class ProjectException extends Exception {
    public ProjectException(String errorMessage) {
        super(errorMessage);
    }
}
