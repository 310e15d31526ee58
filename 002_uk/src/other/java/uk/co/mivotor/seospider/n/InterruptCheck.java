package uk.co.mivotor.seospider.n;

/**
 * Represents an interruption check for a background task.
 */
interface InterruptCheck
{
    /**
     * Implementations throw to stop the running task; a no-op never stops it.
     */
    void check() throws InterruptedException;
}
