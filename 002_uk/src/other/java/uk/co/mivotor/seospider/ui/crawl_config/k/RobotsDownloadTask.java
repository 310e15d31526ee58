/*
 * Downloads one robots file in the background while a cancellable progress dialog is shown, then
 * reports the outcome to at most one of two callbacks. The work method fetches the response off
 * the UI thread and passes the verdict to Platform.runLater. The override of id142006137, also
 * registered with the dialog, reports a failure with an empty message. The done flag lets
 * whichever outcome comes first win.
 */
package uk.co.mivotor.seospider.ui.crawl_config.k;

import java.net.URL;
import java.util.function.BiConsumer;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1193039905;
import seo.spider.h.id1042291041;
import seo.spider.spider.id1310657467;

import uk.co.mivotor.seospider.data.id981921641;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id762949364;

class RobotsDownloadTask extends uk.co.mivotor.utils.utils.id185793919 {

    private static final Logger LOG = LogManager.getLogger(RobotsDownloadTask.class);

    private final uk.co.mivotor.utils.V.c.h.id406866189 dialog;
    private final URL robotsUrl;
    private final id1193039905 config;
    private final BiConsumer<URL, String> onSuccess;
    private final BiConsumer<URL, String> onError;

    /**
     * Set by the first callback, so later success or failure reports are ignored.
     */
    private boolean done = false;

    RobotsDownloadTask(Window parentWindow, URL robotsUrl, id1193039905 config, BiConsumer<URL, String> onSuccess, BiConsumer<URL, String> onError) {
        String dialogMessage = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.downloading");
        dialog = new uk.co.mivotor.utils.V.c.h.id406866189(parentWindow, dialogMessage, uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
        dialog.id142006137(new id1442529552(dialogMessage));
        dialog.id1986286646((id762949364) this::id142006137);

        this.robotsUrl = robotsUrl;
        this.config = config;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void id142006137() {
        super.id142006137();
        reportFailure("");
    }

    @Override
    public final void id1986286646() {
        LOG.info("Downloading robots for {}", robotsUrl);

        seo.spider.spider.id142006137 spider = id1310657467.id1986286646(config);
        id1042291041 httpResponse = seo.spider.h.id.id142006137(robotsUrl, config, spider);

        // The flag is read again inside the posted task, because that task runs later on the UI
        // thread.
        if (!id1986286646_2) {
            Platform.runLater(() -> {
                if (!id1986286646_2) {
                    dialog.id1986286646();
                    if (id981921641.id1986286646(httpResponse.id142006137())) {
                        if (!done) {
                            onSuccess.accept(httpResponse.id406866189(), httpResponse.id1986286646());
                            done = true;
                        }
                    } else {
                        // The message joins the non-zero code and the text, each optional: code
                        // 404 with text "Not Found" gives "404 Not Found", code 0 with null text
                        // gives "".
                        StringBuilder errorMessageBuilder = new StringBuilder();
                        if (httpResponse.id142006137() != 0) {
                            errorMessageBuilder.append(httpResponse.id142006137());
                            errorMessageBuilder.append(" ");
                        }
                        if (httpResponse.id185793919() != null) {
                            errorMessageBuilder.append(httpResponse.id185793919());
                        }
                        reportFailure(errorMessageBuilder.toString());
                    }
                }
            });
        }
    }

    /**
     * Every failure goes through done, so a failure after a success, or a second failure, is
     * dropped.
     */
    private void reportFailure(String message) {
        if (!done) {
            showError(message);
            done = true;
        }
    }

    private void showError(String message) {
        onError.accept(robotsUrl, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.robots.custom.error_dialog.download_failed", robotsUrl.toString(), message));
    }
}
