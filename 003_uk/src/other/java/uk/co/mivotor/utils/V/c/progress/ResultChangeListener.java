/*
 * Watches a ProgressDialog alert's result and passes each button press to every registered
 * ProgressListener: the dialog's cancel button triggers onCancel and ButtonType.OK triggers
 * onConfirm.
 */
package uk.co.mivotor.utils.V.c.progress;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.logging.Logger2;

final class ResultChangeListener implements ChangeListener<ButtonType> {

    private ProgressDialog dialog;

    ResultChangeListener(final ProgressDialog dlg) {
        this.dialog = dlg;
    }

    /**
     * Calls dialog logic on dialog button click.
     */
    @Override
    public final void changed(final ObservableValue<? extends ButtonType> observable,
                              final ButtonType oldValue,
                              final ButtonType newValue) {
        // Buttons are compared by identity. Any other value, including null when the result is
        // reset, triggers nothing, and the two checks run independently.
        if (dialog.cancelButton == newValue) {
            Logger2.info("Cancel on dialog " + dialog.alert.getTitle());
            this.dialog.listeners.forEach(ProgressListener::onCancel);
        }
        if (ButtonType.OK == newValue) {
            Logger2.info("OK on dialog " + dialog.alert.getTitle());
            this.dialog.listeners.forEach(ProgressListener::onConfirm);
        }
    }
}
