/*
 * Downloads the update while a cancellable progress dialog shows its progress. onEnter opens the
 * dialog and links its cancel action to the AppDownloader. Unless a download is already running,
 * it then writes the download_incomplete marker and starts downloading, with the owning
 * AppUpdaterState as listener. Progress updates feed the dialog. Finishing moves to UpdatingState,
 * while an error or a user cancel removes the marker and returns to idle.
 */
package uk.co.mivotor.utils.appupdater;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.appupdater2.RestartResult;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialogs.common.ConfirmDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Progress;

class AppUpdaterDownloadState extends UpdaterState {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdaterDownloadState.class);

    /**
     * Created in onEnter. The progress, finish and error callbacks use it without a null check, so
     * they must not run before the state has been entered.
     */
    private ProgressDialog progressDialog;

    AppUpdaterDownloadState(AppUpdaterState downloader) {
        super("AppUpdaterDownloadState", downloader);
    }

    @Override
    public final void onEnter() {
        progressDialog = new ProgressDialog(
                downloader.getWindow(),
                Messages.get("update_progress_dialog.title"),
                ProgressDialogOption.CANCELLABLE);
        progressDialog.show(new Progress(""));

        progressDialog.setCancellable(downloader.getDownloader());
        // If a download is already in progress, the running one is left as it is, and no marker is
        // written and no new download is started.
        if (!downloader.getDownloader().isDownloading()) {
            DownloadIncompleteFiles.create(downloader.getDownloadDirectory());
            downloader.getDownloader().download(downloader.getDownloadUrl(), downloader.getDownloadFileName(), downloader);
        }
    }

    @Override
    public final void onProgress(Progress p) {
        progressDialog.updateProgress2(p);
    }

    @Override
    public final void onFinished(RestartResult restartResult) {
        DownloadIncompleteFiles.delete(downloader.getDownloadDirectory());
        progressDialog.close();
        setState(new UpdatingState(downloader));
    }

    @Override
    public final void onError(String error) {
        LOGGER.warn(() -> "Update failed " + error);
        DownloadIncompleteFiles.delete(downloader.getDownloadDirectory());
        progressDialog.close();
        ConfirmDialog.show(downloader.getWindow(),
                Messages.get("update_progress_error_dialog.title"),
                buildErrorMessage(error));
        setState(new AppUpdaterIdleState(downloader));
    }

    @Override
    public void onUserCancelled() {
        DownloadIncompleteFiles.delete(downloader.getDownloadDirectory());
        setState(new AppUpdaterIdleState(downloader));
    }
}
