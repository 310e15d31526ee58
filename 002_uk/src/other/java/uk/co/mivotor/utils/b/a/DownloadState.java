/*
 * Runs a visible, cancellable download of the installer. Entering opens a progress dialog bound to
 * the downloader and starts the download unless the downloader check is already true. Progress
 * events feed the dialog, and finishing moves on to UpdatingState. An error or a user cancel
 * removes the download_incomplete file and returns to IdleState.
 */
package uk.co.mivotor.utils.b.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;

class DownloadState extends AbstractUpdateState {

    private static final Logger LOGGER = LogManager.getLogger(DownloadState.class);

    /**
     * Created in enter; the handlers below assume enter has already run, which setState ensures.
     */
    private uk.co.mivotor.utils.V.c.h.id406866189 progressDialog;

    DownloadState(AppUpdater appUpdater) {
        super("AppUpdaterDownloadState", appUpdater);
    }

    @Override
    public final void enter() {
        progressDialog = new
            uk.co.mivotor.utils.V.c.h.id406866189(
                appUpdater.getWindow(),
                    uk.co.mivotor.utils.w.id142006137.id1986286646("update_progress_dialog.title"),
                uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE
            );

        progressDialog.id142006137(new id1442529552(""));
        progressDialog.id1986286646(appUpdater.getDownloader());

        // When the downloader check is true, no new download is started, but the dialog is still
        // bound to that downloader above.
        if (!appUpdater.getDownloader().id1986286646()) {
            // The download_incomplete file is created before the download begins and is removed
            // again on finish, error or cancel.
            UpdateFiles.create(appUpdater.getDownloadDirectory());
            appUpdater.getDownloader().
                id1986286646(appUpdater.getDownloadUrl(), appUpdater.getInstallerPath(), appUpdater);
        }
    }

    @Override
    public final void handleProgress(final id1442529552 progress) {
        progressDialog.id1986286646(progress);
    }

    @Override
    public void onFinished() {
        UpdateFiles.delete(appUpdater.getDownloadDirectory());

        progressDialog.id1986286646();

        setState(new UpdatingState(appUpdater));
    }

    @Override
    public final void onError(final String e) {
        LOGGER.warn(() -> "Update failed " + e);

        UpdateFiles.delete(appUpdater.getDownloadDirectory());

        progressDialog.id1986286646();

        uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
            appUpdater.getWindow(),
                uk.co.mivotor.utils.w.id142006137.id1986286646("update_progress_error_dialog.title"),
            buildErrorMessage(e));

        setState(new IdleState(appUpdater));
    }

    /**
     * Unlike onError, no dialog is shown and the progress dialog is not touched here.
     */
    @Override
    public void onUserCancelled() {
        UpdateFiles.delete(appUpdater.getDownloadDirectory());

        setState(new IdleState(appUpdater));
    }
}
