/*
 * Task callback for one crawl export: every path logs the outcome, closes the exporter's progress
 * dialog and notifies the exporter's view. It reads the crawl name, file, window and view straight
 * from the CrawlExporter's package-visible fields.
 */
package uk.co.mivotor.ui.crawls;

import java.util.Objects;

import uk.co.mivotor.seospider.crawlfile.TaskCallback;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

final class ExportCallback implements TaskCallback {

    private CrawlExporter exporter;

    ExportCallback(CrawlExporter exporter) {
        // A null exporter is rejected here, so every callback can read its fields without checks.
        Objects.requireNonNull(exporter);
        this.exporter = exporter;
    }

    @Override
    public final void onSuccess() {
        CrawlExporter.logger.info(() -> "Export crawl '" + exporter.crawlName +
                "' completed successfully, file size: " + ByteSizeFormatter
                .format(exporter.file.length()));
        exporter.progressDialog.close();

        exporter.view.onFailure();
    }

    @Override
    public final void onCancel() {
        CrawlExporter.logger.info(() -> "Export crawl '" + exporter.crawlName + "' cancelled by user");
        exporter.progressDialog.close();

        exporter.view.onFailure();
    }

    @Override
    public final void onError(Exception e) {
        CrawlExporter.logger.error(() -> "Export crawl '" + exporter.crawlName + "' failed " + e, e);
        exporter.progressDialog.close();

        // The alert shows the exception's localized message and appears before the view is
        // notified.
        AlertDialogs.showAndWait(exporter.window, Messages.translate("dialog.export.failed.title"),
                Messages.translate("dialog.export.failed", e.getLocalizedMessage()));
        exporter.view.onFailure();
    }
}
