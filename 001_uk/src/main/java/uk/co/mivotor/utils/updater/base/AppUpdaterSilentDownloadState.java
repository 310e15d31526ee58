/*
 * Carries on downloading the update in the background after the user cancels the dialog
 * mid-download. Entry starts a download only when none is running, first writing the
 * incomplete-download flag. Success removes the flag and shows the new-version message. An error
 * logs it and goes idle. A manual check reopens the dialog with the stored notification.
 */
package uk.co.mivotor.utils.updater.base;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.appupdater.state.IncompleteDownloadFlag;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updater.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

class AppUpdaterSilentDownloadState extends AbstractAppUpdaterState {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdaterSilentDownloadState.class);

    private final UpdateNotification updateInfo;

    AppUpdaterSilentDownloadState(StatusReporter stateContext, UpdateNotification updateInfo) {
        super("AppUpdaterSilentDownloadState", stateContext);
        this.updateInfo = updateInfo;
    }

    @Override
    public void stateEntry() {
        // When entered from a cancel during a download, the existing download keeps running and no
        // second one starts.
        if (mStateContext.getDownloader().isDownloading()) {
            return;
        }

        // Written before the download starts, so a crash or exit mid-download leaves the flag
        // behind. AbstractAppUpdater's constructor clears its updater folder when it finds this
        // flag.
        IncompleteDownloadFlag.createIncompleteDownloadFlag(mStateContext.getAppFolder());
        mStateContext.getDownloader().download(
                mStateContext.getDownloadUrl(),
                mStateContext.getDownloadDir(),
                mStateContext);
    }

    @Override
    public void checkForUpdate() {
        changeState(new AppUpdaterShowingDialogState(mStateContext, updateInfo));
        mStateContext.showNewVersionMessage(updateInfo);
        mStateContext.showUpdateDialog();
    }

    @Override
    public void handleProgress(Progress progress) {
    }

    @Override
    public void finished(RestartResult result) {
        IncompleteDownloadFlag.deleteIncompleteDownloadFlag(mStateContext.getAppFolder());
        mStateContext.showNewVersionMessage(updateInfo);
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public void error(String msg) {
        LOGGER.warn(() -> "Update failed " + msg);
        // The flag is not deleted here, so a failed download is still marked incomplete.
        changeState(new AppUpdaterIdleState(mStateContext));
    }

}
