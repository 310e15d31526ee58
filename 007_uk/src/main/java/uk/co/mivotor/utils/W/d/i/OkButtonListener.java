/*
 * Adds an OK button to the dialog, gives it a fixed node id, and runs the stored action when the
 * dialog result is OK.
 */
package uk.co.mivotor.utils.W.d.i;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;

import uk.co.mivotor.utils.utils.Progress;

public final class OkButtonListener implements ProgressListener {
    private uk.co.mivotor.utils.r.VoidCall action;

    OkButtonListener(Alert alert) {
        alert.getButtonTypes().add(ButtonType.OK);
        DialogPane dialogPane = alert.getDialogPane();
        // lookupButton finds the button only after OK has been added to the button types just
        // above, so these steps must stay in this order.
        Node okButton = dialogPane.lookupButton(ButtonType.OK);
        okButton.setId("dialog_ok");
    }

    @Override
    public final void onProgress(Progress progress) {

    }

    @Override
    public final void onOk() {
        this.action.call();
    }

    @Override
    public final void onCancel() {

    }

}
