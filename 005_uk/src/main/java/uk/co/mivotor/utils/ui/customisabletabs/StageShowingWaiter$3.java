/*
 * Acts as a one-shot listener on a window's showing property. The first time the property becomes
 * true, it removes itself from that window and runs the stored runnable, so each instance runs its
 * runnable at most once.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Window;

final class StageShowingWaiter$3 implements ChangeListener<Boolean> {

    private Window window;
    private Runnable runnable;

    StageShowingWaiter$3(Window window, Runnable runnable) {
        this.window = window;
        this.runnable = runnable;
    }

    @Override
    public final void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldShowing, Boolean newShowing) {
        StageShowingWaiter$3 _this = this;

        // if window is now showing
        if (newShowing) {
            // we no longer need to listen
            _this.window.showingProperty().removeListener(_this);

            // Removal happens before the run, so this listener is already detached even if the
            // runnable throws.
            _this.runnable.run();
        }
    }
}
