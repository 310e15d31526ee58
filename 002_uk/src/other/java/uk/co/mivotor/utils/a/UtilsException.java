package uk.co.mivotor.utils.a;

/**
 * A generic UtilsException carrying a message.
 *
 */
public final class UtilsException extends Exception {

    /**
     * Create a new UtilsException.
     *
     * @param message the message
     */
    public UtilsException(String message) {
        // This exception is checked and carries only a message, with no cause.
        super(message);
    }
}
