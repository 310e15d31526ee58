/*
 * Wraps an import sink around a cancellable, determinate progress dialog that opens as soon as the
 * object is built. Progress, cancel, completion and error callbacks route their dialog work
 * through Platform.runLater, so it runs on the JavaFX application thread. setCancellable is the
 * exception and calls the dialog directly. On completion it marks bot verification as updated in
 * the log-file config and then closes the dialog; on error it closes the dialog and shows a modal
 * error with the message it was given.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

public final class BotVerificationProgress implements
    uk.co.mivotor.analyser.project.ImportSink
{
    private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;
    private final Window owner;
    private final uk.co.mivotor.analyser.project.Project context;

    public BotVerificationProgress(final Window parent,
                                   final uk.co.mivotor.analyser.project.Project projectContext) {
        owner = parent;
        context = projectContext;
        progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(owner,
        uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.verifybots"),
            uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE,
            uk.co.mivotor.utils.W.d.i.ProgressOption.DETERMINATE);
        progressDialog.show(new uk.co.mivotor.utils.utils.Progress(
            uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.verifying_bots")));
    }

    @Override
    public final void onProgress(final uk.co.mivotor.utils.utils.Progress message) {
        Platform.runLater(() -> progressDialog.updateProgress(message));
    }

    @Override
    public final void onCancel() {
        // The field is replaced on the calling thread by a plain dialog without the cancellable or
        // determinate options. Later onComplete or onError calls close this replacement, because
        // their lambdas read the field when they run.
        progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(owner,
            uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.verifybots"));
        Platform.runLater(() -> progressDialog.show(new uk.co.mivotor.utils.utils.Progress("Cancelling")));
    }

    @Override
    public final void onComplete() {
        Platform.runLater(() ->
        {
            // The config is updated before the dialog closes, and both happen on the JavaFX
            // application thread.
            context.getConfig().getBackEndConfig().getLogFileConfig().botVerificationUpdated();
            progressDialog.close();
        });
    }

    @Override
    public final void onError(final String errorMsg) {
        Platform.runLater(() ->
        {
            progressDialog.close();
            uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(owner,
            uk.co.mivotor.ui.a.Translations.translate("errordialog.verifybot.bot_verification_error"),
                errorMsg,
                ButtonType.OK);
        });
    }

    @Override
    public final void setCancellable(final uk.co.mivotor.utils.utils.Cancellable cancellable) {
        progressDialog.setCancellable(cancellable);
    }

}
