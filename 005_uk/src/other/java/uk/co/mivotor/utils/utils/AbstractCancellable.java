/*
 * Holds a volatile cancel flag that subclasses poll through isCancelled; reset clears it for
 * reuse.
 */
package uk.co.mivotor.utils.utils;

public abstract class AbstractCancellable implements Cancellable {

    private volatile boolean cancelled = false;

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    public void reset(){
        this.cancelled = false;
    }

    protected boolean isCancelled() {
        return this.cancelled;
    }

}
