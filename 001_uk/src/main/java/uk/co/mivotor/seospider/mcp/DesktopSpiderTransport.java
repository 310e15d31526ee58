/*
 * Carries out crawl-control operations on the desktop by running each do* step through
 * FxExecutor.INSTANCE against the AnalysisState the supplier returns at the time of the call.
 * Progress reporting is separate. showProgress opens a progress dialog inside Platform.runLater,
 * and setProgress passes updates through a rate-limited forwarder to updateProgress. closeProgress
 * flushes that forwarder before closing the dialogs. progressTitle, set by showProgress, is read
 * whenever a caption is built. A mode switch the UI refuses becomes an McpToolException.
 */
package uk.co.mivotor.seospider.mcp;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.stage.Window;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.analysis.AnalysisState;

import uk.co.mivotor.seospider.api.InteractiveMode;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.utils.bg.fx.FxExecutor;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogBuilder;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Desktop transport that drives the spider through the desktop UI and shows progress dialogs.
 *
 * <p>Methods map to UI controller commands; mode switches throw {@link uk.co.mivotor.seospider.mcp.tools.McpToolException}
 * when the UI declines. Progress dialogs are updated on the JavaFX thread with throttling.
 */
public final class DesktopSpiderTransport extends AbstractSpiderTransport {

    /**
     * Interval in milliseconds given to the rate-limited forwarder that sits between setProgress
     * and updateProgress.
     */
    private static final long THROTTLE_MS = 500;

    private final Window window;
    private final Supplier<AnalysisState> dialogSupplier;
    private final RateLimitedMessageForwarder<Progress> throttle;

    private ProgressDialog progressDialog;
    private ProgressDialog cancelDialog;
    /**
     * Volatile because showProgress writes it on the calling thread while buildTitle reads it
     * inside Platform.runLater tasks.
     */
    private volatile String progressTitle = "";

    public DesktopSpiderTransport(Window window, Supplier<AnalysisState> dialogSupplier) {
        // Every do* step therefore runs through FxExecutor.INSTANCE, and the base class blocks the
        // caller until that step completes or times out.
        super(FxExecutor.INSTANCE);
        this.window = window;
        this.dialogSupplier = dialogSupplier;
        this.throttle = new RateLimitedMessageForwarder<>(this::updateProgress, THROTTLE_MS);
        // Only the desktop window builds this transport, so a sign-in can be shown from now on.
        InteractiveMode.markAvailable();
    }

    @Override
    protected void doLoadFile(Path file) {
        // The AnalysisState is fetched from the supplier on each call rather than kept; the empty
        // callback means nothing runs after the file is opened.
        dialogSupplier.get().openFile(file.toFile(), () -> {});
    }

    @Override
    protected void doSetMode(SpiderMode spiderMode) {
        boolean queued;
        // Only LIST picks list mode; every other SpiderMode value goes to switchToSpiderMode. A
        // false return means the UI did not queue the switch.
        if (spiderMode == SpiderMode.LIST) {
            queued = dialogSupplier.get().switchToListMode();
        } else {
            queued = dialogSupplier.get().switchToSpiderMode();
        }
        if (!queued) {
            throw new McpToolException("The SEO Spider could not switch to " + spiderMode.name()
                    + " mode now. Wait for any open dialog or clear in progress to finish, then send this again.");
        }
    }

    @Override
    protected void doStartSpider(String startUrl, String includeRegex, String excludeRegex) {
        dialogSupplier.get().setLabels(startUrl, includeRegex, excludeRegex);
    }

    @Override
    protected void doStartList(List<UrlListItem> urls, String includeRegex, String excludeRegex) {
        dialogSupplier.get().setItems(urls, includeRegex, excludeRegex);
    }

    @Override
    protected void doResume() {
        dialogSupplier.get().setHidden();
    }

    @Override
    protected void doPause() {
        dialogSupplier.get().setReady();
    }

    @Override
    protected void doStop() {
        dialogSupplier.get().setShown();
    }

    @Override
    protected void doSaveCrawl(Path file) {
        dialogSupplier.get().saveCrawl(file.toFile());
    }

    @Override
    public void showProgress(String title, Runnable cancelAction) {
        progressTitle = title;
        Platform.runLater(() -> {
            // Closes any earlier progress and cancel dialogs first, so a repeated showProgress
            // replaces the dialog instead of stacking a second one.
            closeDialogs();
            // With no detail, the caption is just the translated busy title built from
            // progressTitle.
            String caption = buildTitle(null);
            ProgressDialog dialog = new ProgressDialogBuilder(window)
                    .title(caption)
                    .withProgressBar()
                    .onCancel(() -> {
                        String cancelling = Messages.translate("dialog.cancelling.progress");
                        // The cancelling dialog is created on the first cancel and reused until
                        // closeDialogs clears it; the progress dialog itself stays open until
                        // closeProgress.
                        if (cancelDialog == null) {
                            cancelDialog = new ProgressDialog(window, cancelling);
                        }
                        cancelDialog.show(new Progress(cancelling));
                        cancelAction.run();
                    })
                    .build();
            progressDialog = dialog;
            dialog.show(new Progress(caption));
        });
    }

    @Override
    public void setProgress(Progress message) {
        // The throttle receives a supplier of the message and decides which updates reach
        // updateProgress.
        throttle.forward(() -> message);
    }

    @Override
    public void closeProgress() {
        // Flushing the throttle first sends the last held update before the dialogs close; an
        // update posted later finds progressDialog null and does nothing.
        throttle.flush();
        Platform.runLater(this::closeDialogs);
    }

    @Override
    public boolean isBusy() {
        // Answered directly on the calling thread, not through the executor.
        return dialogSupplier.get().isBusy();
    }

    private void updateProgress(Progress message) {
        Platform.runLater(() -> {
            // The field is null before showProgress's task has run and after closeDialogs, and an
            // update arriving then is dropped.
            if (progressDialog != null) {
                String detail = buildTitle(message.getMessage().orElse(null));
                Progress content;
                Integer current = message.getCurrent();
                Integer total = message.getTotal();
                // Counts take precedence over a fraction. For example, current 3 and total 10 with
                // message page give Progress(3, 10, busy title + " - page"). Without both counts,
                // hasProgress picks the float form; otherwise the update is text only.
                if (current != null && total != null) {
                    content = new Progress(current, total, detail);
                } else if (message.hasProgress()) {
                    content = new Progress(message.getProgressAsFloat(), detail);
                } else {
                    content = new Progress(detail);
                }
                progressDialog.updateProgress(content);
            }
        });
    }

    private String buildTitle(String detail) {
        String baseTitle = Messages.translate("mcp.progress_dialog.busy", progressTitle);
        // A null or blank detail leaves the base title unchanged; detail "page" yields the base
        // title followed by " - page".
        return (detail == null || detail.isBlank()) ? baseTitle : baseTitle + " - " + detail;
    }

    private void closeDialogs() {
        if (progressDialog != null) {
            progressDialog.close();
            progressDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.close();
            cancelDialog = null;
        }
    }
}
