/*
 * Runs a callback once, the first time the observed boolean changes to false, then unregisters
 * itself. ApiNodeControl attaches it to a popover's showing property, so closing the popover saves
 * its value exactly once.
 */
package uk.co.mivotor.seospider.scheduler.apinode;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import uk.co.mivotor.utils.functions.VoidCallback;

final class OneShotFalseListener implements ChangeListener<Boolean> {
    private VoidCallback callback;

    OneShotFalseListener(final VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
        if (!newValue) {
            callback.call();

            observable.removeListener(this);
        }
    }
}
