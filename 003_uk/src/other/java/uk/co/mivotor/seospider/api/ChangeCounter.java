package uk.co.mivotor.seospider.api;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * This class is designed to be used exclusively with the JavaFX observer mechanism.
 * It is used to fire invalidation events from arbitrary locations.
 */
public final class ChangeCounter implements Observable {

    private final IntegerProperty counter = new SimpleIntegerProperty(0);
    private InvalidationListener listener = null;

    @Override
    public void addListener(final InvalidationListener listener) {
        // Only the last listener added is remembered. Removing it leaves the field set, so
        // invalidate keeps firing.
        this.listener = listener;
        counter.addListener(listener);
    }

    @Override
    public void removeListener(final InvalidationListener listener) {
        counter.removeListener(listener);
    }

    void invalidate() {
        // Only bump the counter once a listener has been added
        if (this.listener != null) {
            // The increment runs on the FX thread, so listeners are called there and each bump
            // causes an invalidation.
            Platform.runLater(() -> counter.set(counter.get() + 1));
        }
    }
}
