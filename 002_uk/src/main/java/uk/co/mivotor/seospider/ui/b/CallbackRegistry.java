/*
 * Keeps Action callbacks in the order they were added so that runAll can call each one in turn.
 * FilterSource exposes a registry so the search field can register its clearing step.
 */
package uk.co.mivotor.seospider.ui.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a collection of callbacks.
 */
public final class CallbackRegistry {

    private List<uk.co.mivotor.utils.progress.Action> callbacks;

    public CallbackRegistry() {
        this.callbacks = new ArrayList<>();
    }

    public final void add(uk.co.mivotor.utils.progress.Action callback) {
        callbacks.add(callback);
    }

    public final void runAll() {
        callbacks.forEach(uk.co.mivotor.utils.progress.Action::call);
    }
}
