package uk.co.mivotor.seospider.ui.l;

/**
 * Unchecked exception carrying a message and the underlying cause.
 */
final class LoadException extends RuntimeException {
    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
