package uk.co.mivotor.utils.utils;

/**
 * An object that can be cancelled or aborted.
 */
public interface Cancellable {
    /**
     * Cancel or abort this object.
     */
    void cancel();
}
