/*
 * Turns a change of the progress dialog's result into listener calls. The dialog's cancel button
 * type sends "Cancel" to analytics and onClose to every listener, and OK sends "OK" and onOk. A
 * result matching neither does nothing.
 */
package uk.co.mivotor.utils.dialog.progress;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;

final class DialogResultListener implements ChangeListener<ButtonType>
{
    private ProgressDialog progressDialog;

    DialogResultListener(final ProgressDialog progressDialog)
    {
        this.progressDialog = Objects.requireNonNull(progressDialog);
    }

    /**
     * Only listen for new values.
     */
    @Override
    public final void changed(final ObservableValue<? extends ButtonType> observable, final ButtonType oldValue,
                              final ButtonType newValue)
    {
        // The cancel button was pressed
        if (progressDialog.cancelButtonType == newValue)
        {
            // The two checks are independent, so a cancel type of ButtonType.OK would run both
            // branches.
            ProgressDialog.analytics.track("Cancel");
            progressDialog.listeners.forEach((t) -> t.onClose());
        }

        // OK
        if (ButtonType.OK == newValue)
        {
            ProgressDialog.analytics.track("OK");
            progressDialog.listeners.forEach((t) -> t.onOk());
        }
    }
}
