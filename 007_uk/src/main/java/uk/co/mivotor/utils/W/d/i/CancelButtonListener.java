/*
 * Adds a cancel button to the dialog's alert and forwards a cancel from the dialog to the most
 * recently set cancellable. Progress updates are ignored.
 */
package uk.co.mivotor.utils.W.d.i;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public final class CancelButtonListener implements ProgressListener {
    private Alert alert;
    private Cancellable cancellable;

    public CancelButtonListener(Alert mAlert, ButtonType cancelType) {
        alert = mAlert;
        alert.getButtonTypes().add(cancelType);
    }

    @Override
    public final void onProgress(Progress progress) {

    }

    @Override
    public final void setCancellable(Cancellable cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public final void onCancel() {
        // Nothing happens until setCancellable has supplied a target, so a cancel that arrives
        // before then is dropped.
        if (this.cancellable != null) {
            this.cancellable.cancel();
        }

    }
}
