/*
 * Adds an OK button to a progress alert. When ProgressDialog's result listener reports OK, it runs
 * the callback given through setConfirmable.
 */
package uk.co.mivotor.utils.V.c.progress;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;

public final class OkAlertAction implements ProgressListener {

    private final Alert alert;
    private VoidCallback confirmCallback;

    public OkAlertAction(final Alert alert) {
        this.alert = alert;
        this.alert.getButtonTypes().add(ButtonType.OK);
    }
    
    @Override
    public final void setConfirmable(final VoidCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }
    
    @Override
    public final void onConfirm() {
        // Requires setConfirmable to have run before OK is pressed, because the callback is called
        // without a null check.
        this.confirmCallback.call();
    }

    @Override
    public final void onProgress(final Progress progress) {
        //Do nothing
    }
    
    @Override
    public final void onCancel() {
        //Do nothing
    }
    
}
