/*
 * Downloads the installer in the background with no progress dialog, keeping the update info so it
 * can be shown later. A manual check while this state is current opens the update dialog for that
 * info instead of checking again; start-up checks and progress are ignored. Finishing removes the
 * download_incomplete file, shows the info and goes idle. An error is only logged before going
 * idle.
 */
package uk.co.mivotor.utils.b.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;

class SilentDownloadState extends AbstractUpdateState {

    private static final Logger LOGGER = LogManager.getLogger(SilentDownloadState.class);

    private final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo;

    SilentDownloadState(AppUpdater appUpdater, uk.co.mivotor.utils.updatechecker.id247932021 updateInfo) {
        super("AppUpdaterSilentDownloadState", appUpdater);
        this.updateInfo = updateInfo;
    }

    @Override
    public final void enter() {
        if (!appUpdater.getDownloader().id1986286646()) {
            UpdateFiles.create(appUpdater.getDownloadDirectory());
            appUpdater.getDownloader().
                id1986286646(appUpdater.getDownloadUrl(), appUpdater.getInstallerPath(), appUpdater);
        }
    }

    @Override
    public final void handleProgress(final id1442529552 progress) {}

    @Override
    public void onAppStartCheckForUpdate() {}

    @Override
    public void onCheckForUpdate() {
        // The state switches first and the info and dialog are shown afterwards, matching the
        // order of the other dialog paths.
        setState(new ShowingDialogState(appUpdater, updateInfo));
        appUpdater.showUpdateInfo(updateInfo);
        appUpdater.showUpdateDialog();
    }

    @Override
    public void onFinished() {
        UpdateFiles.delete(appUpdater.getDownloadDirectory());
        appUpdater.showUpdateInfo(updateInfo);

        setState(new IdleState(appUpdater));
    }

    @Override
    public final void onError(final String e) {
        // Unlike DownloadState, the download_incomplete file is left in place and no dialog is
        // shown on error.
        LOGGER.warn(() -> "Update failed " + e);

        setState(new IdleState(appUpdater));
    }
}
