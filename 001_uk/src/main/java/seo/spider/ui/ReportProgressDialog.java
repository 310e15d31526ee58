/*
 * Shows report-writing progress as a ReportVisitor. Visiting a Cancellable opens a determinate,
 * cancellable dialog; its cancel action opens a separate cancelling dialog and then cancels the
 * task. TaskUpdates pass through a rate-limited forwarder into that dialog as nested progress. A
 * CancelReason, a success message or a FailureMessage closes both dialogs and may show an alert.
 * Each dialog call is posted with Platform.runLater, so it runs on the JavaFX application thread.
 */
package seo.spider.ui;

import javafx.application.Platform;
import javafx.stage.Window;
import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialogs.alerts.SuccessAlert;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class ReportProgressDialog implements ReportVisitor {

    private final ProgressDialog mainProgress;
    private final ProgressDialog cancelProgress;
    private final RateLimitedMessageForwarder<TaskUpdate> updateThrottle;
    private final Window owner;
    private Runnable onCancel = () -> {};

    public ReportProgressDialog(Window owner) {
        mainProgress = new ProgressDialog(owner, Messages.translate("dialog.report.writing.title"),
                ProgressDialogOption.DETERMINATE, ProgressDialogOption.CANCELLABLE,
                ProgressDialogOption.CURRENT_TASK_PROGRESS);
        cancelProgress = new ProgressDialog(owner, Messages.translate("dialog.cancelling.progress"));
        this.owner = owner;
        // Task updates reach showProgress only through this rate-limited forwarder.
        updateThrottle = new RateLimitedMessageForwarder<>(this::showProgress, 500L);
    }

    @Override
    public void visit(Cancellable cancellable) {
        Platform.runLater(() -> {
            // Pressing cancel opens the cancelling dialog first, then asks the task to cancel.
            mainProgress.setCancellable(() -> {
                cancelProgress.show(new Progress(Messages.translate("dialog.report.cancelling")));
                cancellable.cancel();
            });

            mainProgress.show(new Progress(""));
        });
    }

    @Override
    public void visit(CancelReason cancelReason) {
        Platform.runLater(() -> {
            mainProgress.close();
            cancelProgress.close();

            // A successful finish closes silently; otherwise the reason's message is shown in a
            // blocking alert.
            if (!cancelReason.isSuccess()) {
                AlertDialogs2.showAndWait(owner, Messages.translate("dialog.report.failure"), cancelReason.getMessage());
            }
        });
    }

    @Override
    public void visit(String message) {
        Platform.runLater(this::resetProgress);
        // onCancel runs directly on the calling thread, after the reset is queued but possibly
        // before it runs.
        onCancel.run();
        Platform.runLater(() -> {
            if (!message.isEmpty()) {
                SuccessAlert.show(owner, Messages.translate("dialog.report.success"), message);
            }
        });
    }

    @Override
    public void finish() {
        // empty
    }

    @Override
    public void visit(FailureMessage message) {
        Platform.runLater(() -> {
            resetProgress();
            AlertDialogs2.showAndWait(owner, Messages.translate("dialog.report.failure"), message.message());
        });
    }

    @Override
    public void visit(TaskUpdate update) {
        // The update is handed to the forwarder as a supplier rather than shown directly.
        updateThrottle.forward(() -> update);
    }

    public void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    private void showProgress(TaskUpdate update) {
        Platform.runLater(() -> mainProgress.updateProgress(ReportProgressDialog.buildMessage(update)));
    }

    /**
     * Nested current tasks become details through recursion; only a new task is returned as is,
     * and every other update is marked with asUpdate.
     */
    private static Progress buildMessage(TaskUpdate update) {
        var message = new Progress(update.getProgress(), update.getName())
                .withDetail(update.getCurrentTask().map(ReportProgressDialog::buildMessage).orElse(null));
        if (update.isNewTask())
            return message;
        else
            return message.asUpdate();
    }

    private void resetProgress() {
        // Flushes pending throttled updates before the dialogs close.
        updateThrottle.flush();
        mainProgress.close();
        cancelProgress.close();
    }
}
