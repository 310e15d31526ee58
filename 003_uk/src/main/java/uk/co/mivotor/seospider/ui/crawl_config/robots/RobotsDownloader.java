/*
 * Runs one robots.txt fetch as a cancellable task while a cancellable progress dialog is shown.
 * The constructor opens the dialog and wires its cancel action to cancel. perform fetches on the
 * task's thread and then posts the outcome to the JavaFX thread. A 2xx result goes to onSuccess
 * and any other status to onFailure with a built message, and the errorReported flag makes sure at
 * most one of the two callbacks runs, whether the outcome comes from the fetch or from a cancel.
 */
package uk.co.mivotor.seospider.ui.crawl_config.robots;

import java.net.URL;
import java.util.function.BiConsumer;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.robots.RobotsFetchResult;
import seo.spider.robots.RobotsTxt;
import seo.spider.spider.HstsPolicyHandler;
import seo.spider.spider.ReaderFactory;

import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

class RobotsDownloader extends AbstractCancellableTask {

    private static final Logger logger = LogManager.getLogger(RobotsDownloader.class);

    private final ProgressDialog progressDialog;
    private final URL url;
    private final SpiderConfig config;
    private final BiConsumer<URL, String> onSuccess;
    private final BiConsumer<URL, String> onFailure;

    // Set once a result has been delivered, so only one callback ever fires
    private boolean errorReported = false;

    RobotsDownloader(Window owner, URL url, SpiderConfig config,
                     BiConsumer<URL, String> onSuccess, BiConsumer<URL, String> onFailure) {
        String message = Messages.translate("configuration.robots.custom.downloading");
        this.progressDialog = new ProgressDialog(owner, message, ProgressDialogOption.CANCELLABLE);
        this.progressDialog.show(new Progress(message));
        // Cancelling goes through cancel, which reports an empty failure message so the tab's
        // disabled pane is released.
        this.progressDialog.setCancellable(this::cancel);
        this.url = url;
        this.config = config;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void cancel() {
        super.cancel();
        // A cancel is reported as a failure with an empty detail message, which still lets the
        // caller release its UI; if a result was already delivered, the guard makes this a no-op.
        reportErrorOnce("");
    }

    @Override
    public final void perform() {
        logger.info("Downloading robots for {}", url);
        // A fresh handler is built from the config for every fetch, so no HSTS state is carried
        // between downloads.
        HstsPolicyHandler state = ReaderFactory.create(config);
        RobotsFetchResult result = RobotsTxt.fetch(url, config, state);
        // Cancellation is checked here and again on the FX thread, because cancel can run between
        // the fetch finishing and the posted block executing.
        if (!this.mCancelled) {
            Platform.runLater(() -> {
                if (!mCancelled) {
                    progressDialog.close();

                    // A 2xx status code delivers the
                    // fetched URL and the fetched content as the override content.
                    if (DataChecks.isStatus2xx(result.getStatusCode())) {
                        if (!errorReported) {
                            onSuccess.accept(result.getUrl(), result.getContent());
                            errorReported = true;
                        }
                    } else {
                        // For example, status 404 with message "Not Found" gives "404 Not Found",
                        // and status 0 with a null message gives an empty string.
                        StringBuilder errorMessage = new StringBuilder();
                        // A zero code is left out of the message, so it carries only the
                        // status message, or nothing if that is null.
                        if (result.getStatusCode() != 0) {
                            errorMessage.append(result.getStatusCode());
                            errorMessage.append(" ");
                        }
                        if (result.getStatusMessage() != null) {
                            errorMessage.append(result.getStatusMessage());
                        }
                        reportErrorOnce(errorMessage.toString());
                    }
                }
            });
        }
    }

    private void reportErrorOnce(String message) {
        if (!errorReported) {
            notifyFailure(message);
            errorReported = true;
        }
    }

    /**
     * The detail message is placed inside a translated template together with the requested URL,
     * so the dialog text always names the URL even when the detail is empty.
     */
    private void notifyFailure(String message) {
        onFailure.accept(url, Messages.translate("configuration.robots.custom.error_dialog.download_failed", url.toString(), message));
    }
}
