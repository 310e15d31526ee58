/*
 * Watches the alert's result and turns each change into cancel or OK events for every listener of
 * the owning dialog. Each event is logged through the shared tracker.
 */
package uk.co.mivotor.utils.W.d.i;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class ResultListener implements ChangeListener<ButtonType> {
    private ProgressDialog progressDialog;

    ResultListener(ProgressDialog mProgressDialog) {
        Objects.requireNonNull(mProgressDialog);
        this.progressDialog = mProgressDialog;
    }

    private void handleResult(ButtonType buttonType) {
        // Compares by identity against the dialog's own cancel type. A result that matches neither
        // button, such as null, triggers nothing.
        if (this.progressDialog.cancelType == buttonType) {
            ProgressDialog.tracker.logAction("Cancel");
            this.progressDialog.listeners.forEach(ProgressListener::onCancel);
        }

        if (ButtonType.OK == buttonType) {
            ProgressDialog.tracker.logAction("OK");
            this.progressDialog.listeners.forEach(ProgressListener::onOk);
        }

    }

    @Override
    public final void changed(ObservableValue<? extends ButtonType> observable, ButtonType oldValue, ButtonType newValue) {
        this.handleResult(newValue);
    }
}
