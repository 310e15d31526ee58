/*
 * Runs a callback once, the first time the observed boolean changes to false, then removes itself
 * so later changes do nothing.
 */
package uk.co.mivotor.seospider.scheduler.c.a;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CloseOnHideListener
        implements ChangeListener<Boolean> {
    private uk.co.mivotor.utils.q.id142006137 callback;

    CloseOnHideListener(uk.co.mivotor.utils.q.id142006137 callback) {
        this.callback = callback;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // Changes to true are ignored, and the listener stays attached until one turns false.
        if (!newValue.booleanValue()) {
            this.callback.call();
            observable.removeListener(this);
        }
    }
}
