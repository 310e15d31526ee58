package uk.co.mivotor.utils.r;

/** An operation returning a <code>boolean</code> value and with no arguments. */
@FunctionalInterface
public interface BooleanCall {
    /**
     * Perform the call.
     *
     * @return The call result.
     */
    boolean call();
}
