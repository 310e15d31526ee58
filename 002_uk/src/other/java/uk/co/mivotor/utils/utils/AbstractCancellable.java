/*
 * Holds a volatile cancel flag that subclasses poll through isCancelled from any thread; reset
 * clears it for reuse.
 */
package uk.co.mivotor.utils.utils;

public abstract class AbstractCancellable implements id762949364 {
    private volatile boolean cancelled = false;

    @Override
    public void cancel() {
        cancelled = true;
    }

    public final void reset() {
        cancelled = false;
    }

    protected final boolean isCancelled() {
        return cancelled;
    }
}
