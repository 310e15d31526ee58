package uk.co.mivotor.utils.r;

/** An operation with no return value and no arguments. */
@FunctionalInterface
public interface VoidCall {
    /** Perform the call */
    void call();
}
