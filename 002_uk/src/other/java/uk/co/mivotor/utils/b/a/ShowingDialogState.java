/*
 * Current while the update dialog is on screen; it holds the update info that was found, and the
 * dialog's two buttons decide what happens next. Install resumes a download, installs an installer
 * already on disk, starts a download, or explains why it cannot proceed. Cancel either keeps a
 * download going in the background or returns to idle.
 */
package uk.co.mivotor.utils.b.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id376108964;

public class ShowingDialogState extends AbstractUpdateState {

    private static final Logger LOGGER = LogManager.getLogger(ShowingDialogState.class);

    private final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo;

    public ShowingDialogState(final AppUpdater appUpdater, final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo) {
        super("AppUpdaterShowingDialogState", appUpdater);
        this.updateInfo = updateInfo;
    }

    /**
     * Progress that arrives while the dialog is open is ignored, so a running download does not
     * trigger the default unexpected-event warning.
     */
    @Override
    public final void handleProgress(final id1442529552 progress) {

    }

    @Override
    public void onInstallUpdateButtonClicked() {
        // If there's a partial download then resume it
        // Otherwise install or download, unless not supported or another instance is running
        if (appUpdater.getDownloader().id1986286646()) {
            setState(new DownloadState(appUpdater));
        } else if (!id376108964.id185793919(appUpdater.getAppDirectory())) {

            final var installStatus = appUpdater.getInstallStatus();
            // When the install status check passes, the installer-path check chooses between
            // installing at once with UpdatingState and downloading first with DownloadState.
            if (installStatus.id185793919()) {
                if (uk.co.mivotor.utils.y.id499292051.id406866189(appUpdater.getInstallerPath())) {
                    setState(new UpdatingState(appUpdater));
                } else {
                    setState(new DownloadState(appUpdater));
                }
            } else {
                // installStatus.id() supplies the text for both the log line and the dialog body.
                LOGGER.warn(() -> "Update failed: " + installStatus.id());

                uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
                        appUpdater.getWindow(),
                        uk.co.mivotor.utils.w.id142006137.id1986286646("update_not_supported_dialog.title"),
                        buildErrorMessage(installStatus.id()));
                setState(new IdleState(appUpdater));
            }
        } else {
            uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
                    appUpdater.getWindow(),
                    uk.co.mivotor.utils.w.id142006137.id1986286646("update_one_instance_dialog.title"),
                    uk.co.mivotor.utils.w.id142006137.
                            id1986286646("update_one_instance_dialog.content", appUpdater.getAppName()));
            setState(new IdleState(appUpdater));
        }
    }

    @Override
    public void onCancelButtonClicked() {
        // If the downloader check is true, the download carries on silently with the same update
        // info; otherwise cancel simply ends at idle.
        if (appUpdater.getDownloader().id1986286646()) {
            setState(new SilentDownloadState(appUpdater, updateInfo));
        } else {
            setState(new IdleState(appUpdater));
        }
    }
}
