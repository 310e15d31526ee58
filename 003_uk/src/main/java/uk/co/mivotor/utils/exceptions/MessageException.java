package uk.co.mivotor.utils.exceptions;

/**
 * Extension of the normal Exception class that carries a reason message.
 */
public final class MessageException extends Exception {
    /**
     * Creates an instance of MessageException with the given reason message.
     *
     * @param s the message describing the reason this was thrown.
     */
    public MessageException(final String s) {
        // The message is passed on unchanged and no cause is kept.
        super(s);
    }
}
