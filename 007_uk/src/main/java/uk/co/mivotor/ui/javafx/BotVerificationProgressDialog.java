/*
 * Drives a cancellable progress dialog for a bot verification clearing job through the
 * ProjectSession callbacks. The constructor shows the dialog at once with a clearing message.
 * Progress updates, completion and errors are posted with Platform.runLater. On completion the log
 * file config is first marked as bot-verification updated, and only then is the dialog closed.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class BotVerificationProgressDialog
        implements uk.co.mivotor.analyser.project.ProjectSession {

    private final Window window;

    private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;
    private final uk.co.mivotor.analyser.project.Project project;


    public BotVerificationProgressDialog(final Window window,
                                         final uk.co.mivotor.analyser.project.Project project) {
        this.window = window;
        this.project = project;

        progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(this.window,
                uk.co.mivotor.ui.a.Translations.translate(
                        "progressdialog.project.verifybots"),
                uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE);
        progressDialog.show(
                new uk.co.mivotor.utils.utils.Progress(uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.clearing_verify_bots")));
    }


    @Override
    public void open(final uk.co.mivotor.utils.utils.Cancellable cancellationHandler) {
        // Hands the job's cancellation handler to the dialog so its cancel control can reach the
        // job.
        progressDialog.setCancellable(cancellationHandler);
    }

    @Override
    public void open(final uk.co.mivotor.utils.utils.Progress metric) {
        Platform.runLater(() -> progressDialog.updateProgress(metric));
    }

    @Override
    public void open() {
        // Replaces the field with a new dialog built without the cancellable option and shows it
        // with a Cancelling message; runnables posted earlier read the field when they run, so
        // they act on this new dialog.
        progressDialog =
                new uk.co.mivotor.utils.W.d.i.ProgressDialog(window,
                        uk.co.mivotor.ui.a.Translations.translate(
                                "progressdialog.project.verifybots"));
        Platform.runLater(
                () -> progressDialog.show(new uk.co.mivotor.utils.utils.Progress("Cancelling")));
    }

    @Override
    public void save() {
        Platform.runLater(
                () -> {
                    project.getConfig().getBackEndConfig().getLogFileConfig().botVerificationUpdated();
                    progressDialog.close();
                });
    }

    @Override
    public void open(final String message) {
        Platform.runLater(() -> {
            // The progress dialog is closed before the error dialog opens, and the error dialog
            // blocks until it is dismissed with OK.
            progressDialog.close();
            uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(window,
                    uk.co.mivotor.ui.a.Translations.translate("errordialog.verifybot.clearing_bot_verification_error"),
                    message, ButtonType.OK);
        });
    }
}
