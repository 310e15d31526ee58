/*
 * Checked exception that carries only a message, used when an import step fails.
 */
package uk.co.mivotor.analyser.project.fileimporter;

public final class ImportException extends Exception {
    public ImportException(String message) {
        super(message);
    }
}
