/*
 * Shows the progress of report writing in JavaFX dialogs and reports the outcome. showProgress
 * opens a determinate, cancellable dialog; its cancel action opens a second "cancelling" dialog
 * and cancels the task. Progress updates pass through a RateLimitedConsumer with a 500 ms interval
 * before reaching the dialog. Completion, success and export failure all call hideDialogs, which
 * flushes the throttled consumer and closes both dialogs, then show a message where one applies.
 * All dialog work is posted with Platform.runLater, so callers need not be on the FX thread.
 */
package seo.spider.ui;

import javafx.application.Platform;
import javafx.stage.Window;

import seo.spider.reports.ProgressListener;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.exports.ExportException;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * UI implementation of the {@link ProgressListener}.
 */
public final class ReportProgressListener implements ProgressListener {

    private final ProgressDialog progressDialog;
    private final ProgressDialog cancellingDialog;
    private final Window window;
    private final RateLimitedConsumer<SpiderTaskUpdate> throttledProgress;
    /**
     * Starts as a no-op, so onReportSuccess can run it even when setCancelAction was never called.
     */
    private Runnable cancelAction = () -> {};

    public ReportProgressListener(Window window) {
        progressDialog = new ProgressDialog(window,
                Messages.get("dialog.report.writing.title"),
                ProgressDialogOption.DETERMINATE,
                ProgressDialogOption.CANCELLABLE);
        cancellingDialog = new ProgressDialog(window,
                Messages.get("dialog.cancelling.progress"));
        this.window = window;
        throttledProgress = new RateLimitedConsumer<>(this::showProgressUpdate, THROTTLE_PROGRESS_MS);
    }

    @Override
    public void showProgress(Cancellable task) {
        Platform.runLater(() -> {
            // The cancelling dialog opens before task.cancel(), so it is already showing while
            // cancellation proceeds; hideDialogs closes it later.
            progressDialog.setCancellable(() -> {
                cancellingDialog.show(new Progress("Cancelling..."));
                task.cancel();
            });
            progressDialog.show(new Progress(""));
        });
    }

    @Override
    public void onReportComplete(CancellationReason reason) {
        Platform.runLater(() -> {
            hideDialogs();
            // A cancellation made by the user closes the dialogs without showing a failure
            // message.
            if (!reason.isUserCancelled()) {
                ConfirmDialog.show(window,
                        Messages.get("dialog.report.failure"),
                        reason.getMessageKey());
            }
        });
    }

    @Override
    public void onReportSuccess(String reportName) {
        Platform.runLater(this::hideDialogs);
        // This runs on the calling thread, not through Platform.runLater, so it may run before the
        // dialogs have closed.
        cancelAction.run();
        Platform.runLater(() -> {
            // An empty report name closes the dialogs without showing a success message.
            if (!reportName.isEmpty()) {
                InfoDialog.show(window,
                        Messages.get("dialog.report.success"),
                        reportName);
            }
        });
    }

    @Override
    public void onReportCleared() {
    }

    @Override
    public void onExportFailed(ExportException ex) {
        Platform.runLater(() -> {
            hideDialogs();
            ConfirmDialog.show(window, Messages.get("dialog.report.failure"), ex.getReason());
        });
    }

    @Override
    public void updateProgress(SpiderTaskUpdate progress) {
        // The update is wrapped in a supplier and given to the rate-limited consumer, which calls
        // showProgressUpdate.
        throttledProgress.submit(() -> progress);
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    private void showProgressUpdate(SpiderTaskUpdate update) {
        Platform.runLater(() -> progressDialog.update(
                new Progress(update.getMessage(), update.getPercent())));
    }

    private void hideDialogs() {
        // The flush comes before the dialogs close, so a pending update is handled while the
        // progress dialog is still open.
        throttledProgress.flush();
        progressDialog.close();
        cancellingDialog.close();
    }

    private static final int THROTTLE_PROGRESS_MS = 500;
}
