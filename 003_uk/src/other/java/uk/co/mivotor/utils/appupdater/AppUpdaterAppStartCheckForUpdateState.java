/*
 * Runs the update check made at app start: onEnter starts a rate-limited version check that
 * reports to the owning AppUpdaterState, and each result callback picks the next state. A new
 * version leads to a silent download or to the update dialog, while no new version or an error
 * returns the updater to idle.
 */
package uk.co.mivotor.utils.appupdater;

import uk.co.mivotor.utils.crashhandler.CrashReportHandler;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.updatechecker.UpdateCheckMode;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;

final class AppUpdaterAppStartCheckForUpdateState extends UpdaterState {

    AppUpdaterAppStartCheckForUpdateState(AppUpdaterState downloader) {
        super("AppUpdaterAppStartCheckForUpdateState", downloader);
    }

    @Override
    public final void onEnter() {
        final UpdateChecker checker = new UpdateChecker(downloader.getUpdateConfig());
        checker.checkForUpdates(UpdateCheckMode.RATE_LIMIT_VERSION_CHECK_YES, downloader);
    }

    @Override
    public final void onNewVersionAvailable(UpdateInfo uinfo) {
        downloader.setUpdateInfo(uinfo);

        // Downloads silently only when no file exists at the download file name and no update
        // dialog is pending; if either is true, the dialog is shown straight away.
        if (!FileUtils2.fileExists(downloader.getDownloadFileName()) && !CrashReportHandler.isUpdateDialogPending()) {
            setState(new SilentDownloadState(downloader, uinfo));
        } else {
            downloader.applyUpdateInfo(uinfo);
            setState(new ShowingDialogState(downloader, uinfo));
            downloader.refreshUi();
        }
    }

    @Override
    public final void onNoNewVersionAvailable() {
        downloader.getDownloader().openFile(downloader.getDownloadDirectory());
        setState(new AppUpdaterIdleState(downloader));
    }

    @Override
    public final void onUpdateError(String e) {
        setState(new AppUpdaterIdleState(downloader));
    }
}
