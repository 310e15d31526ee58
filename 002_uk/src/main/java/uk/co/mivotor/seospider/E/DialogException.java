package uk.co.mivotor.seospider.E;

/**
 * An exception resulting from a dialog.
 */
public final class DialogException extends Exception {

    /**
     * Used with no message or cause; the second constructor wraps an underlying failure.
     */
    public DialogException() {
    }

    public DialogException(Throwable t) {
        super(t);
    }
}
