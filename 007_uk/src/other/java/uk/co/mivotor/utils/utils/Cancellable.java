package uk.co.mivotor.utils.utils;

/**
 * A Cancellable operation that can be cancelled.
 */
public interface Cancellable
{

    /**
     * Cancels the operation.
     *
     * <p>After calling this method, the operation should stop performing any actions.
     */
    void cancel();

}
