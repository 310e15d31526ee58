package uk.co.mivotor.utils.utils;

/**
 * Abstraction representing something that can be cancelled.
 */
public interface Cancellable
{

    /**
     * Cancels some activity. This method may return immediately or may block
     * until cancellation completes. This method may be called multiple times and
     * concurrently and should cope with these situations.
     */
    void cancel();

}
