/*
 * Turns report-writing callbacks into progress dialogs attached to an owner window. The start
 * callback shows a determinate, cancellable writing dialog; its cancel action opens a cancelling
 * dialog and then invokes the supplied canceller. Progress updates pass through a throttle that
 * feeds showReport. Completion closes the dialogs, runs the afterReport hook and, for a non-empty
 * path, shows a success message, while the failure callbacks show an error message. Every dialog
 * change is posted with Platform.runLater, so dialogs are only touched on the JavaFX application
 * thread.
 */
package seo.spider.ui;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * A class that listens for progress updates from an {@link seo.spider.g.id489604646}.
 */
public final class ReportProgressListener implements seo.spider.g.id489604646 {

    private final uk.co.mivotor.utils.V.c.h.id406866189 writingDialog;
    private final uk.co.mivotor.utils.V.c.h.id406866189 cancellingDialog;
    private final Window owner;
    /**
     * Built with showReport as its target and 500L. Progress callbacks go through this throttle
     * rather than calling showReport directly.
     */
    private final uk.co.mivotor.utils.utils.id1699739783<seo.spider.spider.id1524435892> updateThrottle;
    /**
     * Defaults to a no-op, so completion can run it without a null check when setAfterReport was
     * never called.
     */
    private Runnable afterReport = () -> {};

    /**
     * Constructs a new {@link ReportProgressListener} with the specified {@link Window owner}.
     *
     * @param owner the owning {@link Window} that dialogs will be attached to
     */
    public ReportProgressListener(Window owner) {
        writingDialog = new uk.co.mivotor.utils.V.c.h.id406866189(
                owner,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.report.writing.title"),
                uk.co.mivotor.utils.V.c.h.id234677204.DETERMINATE,
                uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE
        );
        cancellingDialog = new uk.co.mivotor.utils.V.c.h.id406866189(
                owner,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.cancelling.progress")
        );
        this.owner = owner;
        this.updateThrottle = new uk.co.mivotor.utils.utils.id1699739783<>(this::showReport, 500L);
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.utils.id762949364 canceller) {
        // Show the progress dialog on the FX thread
        Platform.runLater(() -> {
            // The runnable passed here is the cancel action. It shows the cancelling dialog first,
            // then asks the canceller to stop the report.
            writingDialog.id1986286646(() -> {
                cancellingDialog.id142006137(new uk.co.mivotor.utils.utils.id1442529552("Cancelling..."));
                canceller.cancel();
            });
            writingDialog.id142006137(new uk.co.mivotor.utils.utils.id1442529552(""));
        });
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.l.id406866189 result) {
        Platform.runLater(() -> {
            // This is the same call closeDialogs makes on each dialog, applied here only to the
            // cancelling dialog. The failure message follows only when the result's check returns
            // false.
            cancellingDialog.id1986286646();
            if (!result.id1986286646()) {
                uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
                        owner,
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.report.failure"),
                        result.id185793919()
                );
            }
        });
    }

    @Override
    public final void id1986286646(String path) {
        Platform.runLater(this::closeDialogs);
        // Runs on the calling thread, not through runLater, so the hook can execute before the
        // queued closeDialogs does. A hook that touches JavaFX nodes has to handle threading
        // itself.
        afterReport.run();
        Platform.runLater(() -> {
            // An empty path skips the success dialog, so the dialogs simply close.
            if (!path.isEmpty()) {
                uk.co.mivotor.utils.V.c.b.id.id1986286646(
                    owner,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.report.success"),
                    path
                ).id185793919();
            }
        });
    }

    @Override
    public final void id1986286646() {
    }

    @Override
    public final void id1986286646(seo.spider.g.id852156982 result) {
        Platform.runLater(() -> {
            closeDialogs();
            uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
                owner,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.report.failure"),
                result.id1986286646()
            );
        });
    }

    @Override
    public final void id1986286646(seo.spider.spider.id1524435892 progress) {
        // Gives the throttle a supplier of this progress value instead of updating the dialog
        // directly, so dialog updates happen at the throttle's pace.
        updateThrottle.id1986286646(() -> progress);
    }

    /**
     * Sets the runnable that should be executed when the report completes.
     *
     * @param afterReport the runnable to execute
     */
    public final void setAfterReport(Runnable afterReport) {
        // Replaces the no-op default. The completion callback reads this field when it fires, so
        // it has to be set before then to take effect.
        this.afterReport = afterReport;
    }

    /**
     * Updates the writing dialog based on the specified {@link seo.spider.spider.id1524435892
     * status}.
     *
     * @param status the receiving status
     */
    private void showReport(seo.spider.spider.id1524435892 status) {
        // Only posts the update. Two values from the status build the progress message shown in
        // the writing dialog.
        Platform.runLater(() ->
                writingDialog.id1986286646(new uk.co.mivotor.utils.utils.id1442529552(
                        status.id142006137(),
                        status.id1986286646()
                ))
        );
    }

    /**
     * Closes all progress dialogs.
     */
    private void closeDialogs() {
        updateThrottle.id1986286646();
        writingDialog.id1986286646();
        cancellingDialog.id1986286646();
    }
}
