package uk.co.mivotor.utils.functions;

/**
 * Like Runnable but may throw the checked type T.
 */
@FunctionalInterface
public interface ThrowingRunnable<T extends Exception> {
    /**
     * Runs this operation, which may throw an exception of type {@code T}.
     */
    void call() throws T;
}
