package uk.co.mivotor.utils.appupdater.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.MultipleInstanceChecker;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Waits for the update dialog's buttons. A download already running keeps going, whichever button
 * is pressed.
 */
public class AppUpdaterShowingDialogState extends AbstractAppUpdaterState {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdaterShowingDialogState.class);

    private final UpdateInfo updateInfo;

    public AppUpdaterShowingDialogState(AbstractAppUpdaterStateContext stateContext, UpdateInfo updateInfo) {
        super("AppUpdaterShowingDialogState", stateContext);
        this.updateInfo = updateInfo;
    }

    @Override
    public void installUpdateButtonClicked() {
        // A download already in flight is resumed in the foreground instead of being started
        // again.
        if (mStateContext.getAppDownloader().isDownloading()) {
            changeState(new AppUpdaterDownloadingState(mStateContext));
            return;
        }

        // Updating is refused while other instances use the product dir. The user is warned and
        // returned to idle.
        if (MultipleInstanceChecker.multipleInstancesRunning(mStateContext.getProductDir())) {
            AlertDialogs2.showAndWait(
                    mStateContext.getParentWindow(),
                    UiStrings.translate("update_one_instance_dialog.title"),
                    UiStrings.translate("update_one_instance_dialog.content", mStateContext.getApplicationName()));
            changeState(new AppUpdaterIdleState(mStateContext));
            return;
        }

        BooleanWithReason updateSupported = mStateContext.updateSupported();

        if (updateSupported.isTrue()) {
            String installerFilePath = mStateContext.getInstallerFilePath();
            // A complete installer from an earlier silent download is installed without
            // downloading it again.
            if (SFFileUtils.fileExists(installerFilePath)) {
                changeState(new AppUpdaterUpdatingState(mStateContext));
            } else {
                changeState(new AppUpdaterDownloadingState(mStateContext));
            }
        } else {
            LOGGER.warn(() -> "Update failed: " + updateSupported.getReason());
            AlertDialogs2.showAndWait(mStateContext.getParentWindow(),
                    UiStrings.translate("update_not_supported_dialog.title"),
                    formatErrorMessage(updateSupported.getReason()));
            changeState(new AppUpdaterIdleState(mStateContext));
        }
    }

    @Override
    public void cancelButtonClicked() {
        // Cancel does not stop a running download. It continues in the background in the silent
        // download state.
        if (mStateContext.getAppDownloader().isDownloading()) {
            changeState(new AppUpdaterSilentDownloadState(mStateContext, updateInfo));
            return;
        }

        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public void handleProgress(Progress progress) {
    }

}
