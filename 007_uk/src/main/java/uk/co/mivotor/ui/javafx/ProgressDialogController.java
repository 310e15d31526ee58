/*
 * Shows progress, errors and completion for a request as dialogs. The progress dialog is built on
 * the first progress message and updated after that, with this object as its cancel handler. Once
 * a Project is passed in through onMessage, cancel stops its scheduler and closes the dialog. All
 * dialog work is posted to the FX thread.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ProgressDialogController
        implements uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback,
        uk.co.mivotor.utils.utils.Cancellable {

    private final Window window;

    /**
     * Null while no dialog is open; it is read and written only inside Platform.runLater tasks.
     */
    private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;

    private uk.co.mivotor.analyser.project.Project project;

    public ProgressDialogController(final Window window) {
        this.window = window;
    }

    @Override
    public void cancel() {
        // Before a job is set through onMessage(job) this is a no-op.
        if (project != null) {
            project.stopScheduler();
            onComplete();
        }
    }

    @Override
    public void onMessage(final uk.co.mivotor.analyser.project.Project verifyBotsJob) {
        this.project = verifyBotsJob;
    }

    @Override
    public void onComplete() {
        Platform.runLater(() -> {
            if (progressDialog != null) {
                progressDialog.close();
                progressDialog = null;
            }
        });
    }

    @Override
    public void onMessage(final String string) {
        Platform.runLater(() -> {
            // The error dialog is separate from the progress dialog, which stays open.
            var dialog = uk.co.mivotor.utils.W.d.b.ErrorDialogs.create(window,
                    uk.co.mivotor.ui.a.Translations.translate("error"), string);
            dialog.buttons(new ButtonType[]{ButtonType.OK}).showAndWait();
        });
    }

    @Override
    public void onMessage(final uk.co.mivotor.utils.utils.Progress dialogMetric) {
        Platform.runLater(() -> {
            showProgress(dialogMetric);
        });
    }

    private void showProgress(final uk.co.mivotor.utils.utils.Progress metric) {
        if (progressDialog == null) {
            // Registering this object as the cancel handler routes the dialog's cancel action to
            // cancel().
            progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialogBuilder(window)
                    .onCancel(this).withProgressBar().build();
            progressDialog.show(metric);
        } else {
            progressDialog.updateProgress(metric);
        }
    }
}
