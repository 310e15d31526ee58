package uk.co.mivotor.utils.functions;

/**
 * Represents an operation that accepts nothing, returns nothing, and can throw an exception.
 */
public interface ThrowingAction<U extends Exception> {

    /**
     * Performs this operation.
     */
    void call() throws U;
}
