package uk.co.mivotor.utils.W.d.i;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.id1281826157;
import uk.co.mivotor.utils.utils.id1459003492;

/**
 * Adds the cancel button type to the alert and forwards a cancel to the registered cancellable, if
 * there is one.
 */
public final class CancelButtonListener implements ProgressListener {
    private Alert alert;
    private id1459003492 cancellable;

    public CancelButtonListener(Alert mAlert, ButtonType cancelType) {
        alert = mAlert;
        alert.getButtonTypes().add(cancelType);
    }

    @Override
    public final void onProgress(id1281826157 progress) {

    }

    @Override
    public final void setCancellable(id1459003492 cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public final void onCancel() {
        // Pressing cancel before setCancellable has been called does nothing.
        if (this.cancellable != null) {
            this.cancellable.cancel();
        }

    }
}
