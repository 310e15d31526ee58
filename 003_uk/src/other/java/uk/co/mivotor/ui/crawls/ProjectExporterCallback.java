package uk.co.mivotor.ui.crawls;

import uk.co.mivotor.seospider.crawlfile.TaskCallback;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialogs;

/** {@link FileWriterCallback} interface to handle result of project export.
 */
final class ProjectExporterCallback implements TaskCallback {
    private ProjectExporter exporter;

    ProjectExporterCallback(ProjectExporter exporter) {
        this.exporter = exporter;
    }

    /** Close the progress dialog and notify.
     */
    @Override
    public final void onSuccess() {
        exporter.progressDialog.close();
        exporter.listener.onFinish();
    }

    /** Close the progress dialog and notify.
     */
    @Override
    public final void onCancel() {
        exporter.progressDialog.close();
        exporter.listener.onFinish();
    }

    /** Show an error dialog, close the progress dialog and notify.
     */
    @Override
    public final void onError(Exception e) {
        ProjectExporter.LOGGER.error("Export failed " + e, e);

        exporter.progressDialog.close();

        ConfirmDialogs.show(
                exporter.window,
                Messages.translate("dialog.export.failed.title"),
                Messages.translate("dialog.export.failed", e.getLocalizedMessage())
        );

        exporter.listener.onFinish();
    }
}
