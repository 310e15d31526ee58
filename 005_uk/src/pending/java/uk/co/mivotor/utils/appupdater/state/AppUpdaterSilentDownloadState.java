package uk.co.mivotor.utils.appupdater.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Downloads the installer in the background without any dialog. When it finishes, only the icon is
 * shown.
 */
class AppUpdaterSilentDownloadState extends AbstractAppUpdaterState {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdaterSilentDownloadState.class);

    private final UpdateInfo updateInfo;

    AppUpdaterSilentDownloadState(AbstractAppUpdaterStateContext stateContext, UpdateInfo updateInfo) {
        super("AppUpdaterSilentDownloadState", stateContext);
        this.updateInfo = updateInfo;
    }

    @Override
    public void stateEntry() {
        // Re-entering while a download runs must not start a second one writing to the same file.
        if (mStateContext.getAppDownloader().isDownloading()) {
            return;
        }

        // The flag is set before the download starts, so a crash or exit part-way leaves it behind
        // for the next start to clear.
        IncompleteDownloadFlag.createIncompleteDownloadFlag(mStateContext.getAppUpdaterDirPath());
        mStateContext.getAppDownloader().downloadApp(
                mStateContext.getInstallerDownloadUrl(),
                mStateContext.getInstallerFilePath(),
                mStateContext);
    }

    @Override
    public void checkForUpdate() {
        changeState(new AppUpdaterShowingDialogState(mStateContext, updateInfo));
        mStateContext.showIcon(updateInfo);
        mStateContext.showUpdateDialog();
    }

    @Override
    public void handleProgress(Progress progress) {
    }

    @Override
    public void finished() {
        IncompleteDownloadFlag.deleteIncompleteDownloadFlag(mStateContext.getAppUpdaterDirPath());
        mStateContext.showIcon(updateInfo);
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public void error(String msg) {
        // The flag is kept on error, so the partial file is wiped at the next start.
        LOGGER.warn(() -> "Update failed " + msg);
        changeState(new AppUpdaterIdleState(mStateContext));
    }

}
