/*
 * Adds the given cancel button to a progress alert. When ProgressDialog's result listener reports
 * that button, it cancels the Cancellable handed over through setCancellable.
 */
package uk.co.mivotor.utils.V.c.progress;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

public final class CancelAlertAction implements ProgressListener {

    private Alert alert;
    private Cancellable cancellable;

    public CancelAlertAction(final Alert alert, final ButtonType cancelButton) {
        this.alert = alert;
        this.alert.getButtonTypes().add(cancelButton);
    }

    @Override
    public final void onProgress(final Progress unused) {
        // nothing
    }

    @Override
    public final void setCancellable(final Cancellable cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public final void onCancel() {
        // Before setCancellable is called, a cancel press does nothing.
        if (cancellable != null) {
            cancellable.cancel();
        }
    }
}
