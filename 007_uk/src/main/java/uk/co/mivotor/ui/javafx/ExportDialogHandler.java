/*
 * Shows export progress in a determinate, cancellable dialog owned by the given window, acting as
 * the export's view. Every callback queues its UI work with Platform.runLater, so it may be called
 * from any thread, and the queued actions run in posting order. setCancelAction should come before
 * prepareExport, because the dialog reads cancelAction only when the queued show runs.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public final class ExportDialogHandler implements uk.co.mivotor.analyser.h.ExportView {

    private final Window owner;
    private final uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;
    private Cancellable cancelAction;

    public ExportDialogHandler(Window owner) {
        this.owner = owner;
        this.progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(
                this.owner,
                uk.co.mivotor.ui.a.Translations.translate("export.exporting"),
                uk.co.mivotor.utils.W.d.i.ProgressOption.DETERMINATE,
                uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE
        );
    }

    public final void setCancelAction(final Cancellable cancelAction) {

        this.cancelAction = cancelAction;
    }

    @Override
    public final void prepareExport() {

        Platform.runLater(() -> {

            progressDialog.setCancellable(this.cancelAction);
            // Starts with an empty progress message, which showStatus later replaces.
            progressDialog.show(new Progress(""));
        });
    }

    @Override
    public final void showError(final String errorMsg) {

        // The close is queued before the error dialog, so the progress dialog is gone by the time
        // the modal error dialog waits.
        Platform.runLater(progressDialog::close);

        Platform.runLater(() -> {

            uk.co.mivotor.utils.W.d.b.ErrorDialogs.create(
                    owner,
                    uk.co.mivotor.ui.a.Translations.translate("export.error"),
                    errorMsg
            ).buttons(new ButtonType[]{ButtonType.OK})
                    .styleClass(uk.co.mivotor.ui.a.Translations.translate("export.exportfailed"))
                    .showAndWait();
        });
    }

    @Override
    public final void showStatus(Progress progressUpdate) {

        Platform.runLater(() -> progressDialog.updateProgress(progressUpdate));
    }

    @Override
    public final void refresh() {

        // Closes the dialog, just as exportCancelled does.
        Platform.runLater(progressDialog::close);
    }

    @Override
    public final void hideProgress() {

        // Despite its name, this shows the dialog with the translated cancelling message rather
        // than hiding it.
        Platform.runLater(() -> progressDialog.show(new Progress(
                uk.co.mivotor.ui.a.Translations.translate("dialog.cancelling.progress"))));
    }

    @Override
    public final void exportCancelled() {

        Platform.runLater(progressDialog::close);
    }
}
