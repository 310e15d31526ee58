package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class ProgressDialogController
        implements uk.co.mivotor.analyser.project.api.responsecodes.id2067973746,
        uk.co.mivotor.utils.utils.Cancellable {

    private final Window window;

    private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;

    private uk.co.mivotor.analyser.project.Project project;

    public ProgressDialogController(final Window window) {
        this.window = window;
    }

    @Override
    public void cancel() {
        // Before a job is set through id1162298492(job) this is a no-op.
        if (project != null) {
            project.id453105914();
            id1162298492();
        }
    }

    @Override
    public void id1162298492(final uk.co.mivotor.analyser.project.Project verifyBotsJob) {
        this.project = verifyBotsJob;
    }

    @Override
    public void id1162298492() {
        // All dialog work is queued with runLater, so these callbacks need not run on the FX
        // thread.
        Platform.runLater(() -> {
            if (progressDialog != null) {
                progressDialog.close();
                // Nulling the field means the next progress update opens a fresh dialog.
                progressDialog = null;
            }
        });
    }

    @Override
    public void id1162298492(final String string) {
        Platform.runLater(() -> {
            var dialog = uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(window,
                    uk.co.mivotor.ui.a.Translations.translate("error"), string);
            dialog.id1162298492(new ButtonType[]{ButtonType.OK}).id1088776601();
        });
    }

    @Override
    public void id1162298492(final uk.co.mivotor.utils.utils.Progress dialogMetric) {
        Platform.runLater(() -> {
            showProgress(dialogMetric);
        });
    }

    private void showProgress(final uk.co.mivotor.utils.utils.Progress metric) {
        // The first metric creates the dialog, with this as its cancellation handler, and shows
        // it. Later metrics only update it.
        if (progressDialog == null) {
            progressDialog = new uk.co.mivotor.utils.W.d.i.id1792046545(window)
                    .id1162298492(this).id1162298492().id();
            progressDialog.show(metric);
        } else {
            progressDialog.updateProgress(metric);
        }
    }
}
