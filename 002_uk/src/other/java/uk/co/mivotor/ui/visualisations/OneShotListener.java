package uk.co.mivotor.ui.visualisations;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import uk.co.mivotor.ui.visualisations.a.id995128248;

/**
 * A listener that fires exactly once when the observable goes from {@code true} to {@code false}.
 */
final class OneShotListener implements ChangeListener<Boolean> {

    private id376108964 owner;

    /**
     * Listener constructor.
     *
     * @param owner UI
     */
    OneShotListener(final id376108964 owner) {
        this.owner = owner;
    }

    /**
     * Called when the value changes.
     *
     * @param observable the observable
     * @param oldValue   the old value
     * @param newValue   the new value
     */
    @Override
    public final void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
        // Only a change from true fires. A change from false or null is ignored and leaves the
        // listener attached.
        if (Boolean.TRUE.equals(oldValue)) {
            final id617849390 info;
            if ((info = owner.id.id()) != null) {
                id995128248.id142006137(owner.id247932021.id142006137(), info.id185793919());
            }
            // The listener detaches itself even when info is null, so it acts at most once.
            owner.id896187477.id185793919().removeListener(this);
        }
    }
}
