package uk.co.mivotor.seospider.mcp.tools;

import java.util.concurrent.Semaphore;

/**
 * Lets only one long-running task run at a time.
 */
public final class SingleRunGate {

    private final Semaphore semaphore = new Semaphore(1);

    /**
     * Take the gate if it is free. The gate is released by {@link #leave()}.
     * @return Whether the gate is now held.
     */
    public final boolean tryEnter() {
        // Never blocks: returns false at once if another caller holds the single permit.
        boolean entered = this.semaphore.tryAcquire();
        return entered;
    }

    /**
     * Give the gate back after a successful {@link #tryEnter()}.
     */
    public final void leave() {
        // Calling this without a successful tryEnter adds a second permit, so two tasks could then
        // run at once.
        this.semaphore.release();
    }

}
