package uk.co.mivotor.utils.r;

/** An operation with no return value and no arguments, that may throw an Exception of type T. */
@FunctionalInterface
public interface ThrowingCall<T extends Exception> {
    /** Perform the call */
    void call() throws T;
}
