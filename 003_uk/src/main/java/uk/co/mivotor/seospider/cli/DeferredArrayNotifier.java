/*
 * Holds the array most recently passed to setValues and hands it to the callback on each call to
 * fire, once setValues has run at least once.
 */
package uk.co.mivotor.seospider.cli;

import java.util.function.Consumer;

public final class DeferredArrayNotifier<T> {
    private T[] values = null;
    private boolean dirty = false;
    private final Consumer<T[]> callback;

    public DeferredArrayNotifier(Consumer<T[]> callback) {
        this.callback = callback;
    }

    public final void setValues(T[] values) {
        this.values = values;
        this.dirty = true;
    }

    public final void fire() {
        if (dirty) {
            callback.accept(values);
        }

    }
}
