package uk.co.mivotor.utils.utils;

/**
 * A task that can be cancelled cooperatively.
 */
public interface CancellableTask
{

    /**
     * Do work unless cancelled. This method may silently do no work if
     * cancellation occurs.
     */
    void perform();


    /**
     * Indicate cancellation has been requested.
     */
    default void cancel()
    {
        // No-op by default.
    }

}
