/*
 * Handles the user's choice while the update dialog is open. Install picks a path in order: hand
 * over to a download already running, refuse when other instances are running, refuse when
 * validation fails, otherwise go straight to updating if the installer file is present or else
 * download it. Cancel lets a running download continue silently and otherwise returns to idle.
 */
package uk.co.mivotor.utils.updater.base;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.utils.Progress;

public class AppUpdaterShowingDialogState extends AbstractAppUpdaterState {

    private static final Logger LOGGER = LogManager.getLogger(AppUpdaterShowingDialogState.class);

    /**
     * Kept so that a cancel during a download can pass it to the silent-download state, which
     * needs it to show the message again.
     */
    private final UpdateNotification updateInfo;

    public AppUpdaterShowingDialogState(StatusReporter stateContext, UpdateNotification updateInfo) {
        super("AppUpdaterShowingDialogState", stateContext);
        this.updateInfo = updateInfo;
    }

    @Override
    public void installUpdateButtonClicked() {
        // A download already in progress, for example one left running in the background, is taken
        // over rather than started a second time.
        if (mStateContext.getDownloader().isDownloading()) {
            changeState(new AppUpdaterDownloadState(mStateContext));
            return;
        }

        // Only the sole running instance may install; otherwise the user is told which product is
        // affected and the state goes idle.
        if (!mStateContext.getUpdateInfo().getInstanceGuard().isOnlyInstance()) {
            AlertDialogs2.showAndWait(
                    mStateContext.getOwnerWindow(),
                    UiStrings.translate("update_one_instance_dialog.title"),
                    UiStrings.translate("update_one_instance_dialog.content",
                            mStateContext.getUpdateInfo().getAppInfo().getAppInfo().getProductName()));
            changeState(new AppUpdaterIdleState(mStateContext));
            return;
        }

        ValidationResult updateSupported = mStateContext.validate();

        if (updateSupported.isValid()) {
            String installerFilePath = mStateContext.getDownloadDir();
            // A file already present at this path skips the download and goes straight to
            // updating.
            if (SFFileUtils.fileExists(installerFilePath)) {
                changeState(new AppUpdaterUpdatingState(mStateContext));
            } else {
                changeState(new AppUpdaterDownloadState(mStateContext));
            }
        } else {
            // The validation message is logged and also shown to the user wrapped by
            // withAutoUpdateFailedMessage.
            LOGGER.warn(() -> "Update failed: " + updateSupported.getMessage());
            AlertDialogs2.showAndWait(mStateContext.getOwnerWindow(),
                    UiStrings.translate("update_not_supported_dialog.title"),
                    withAutoUpdateFailedMessage(updateSupported.getMessage()));
            changeState(new AppUpdaterIdleState(mStateContext));
        }
    }

    @Override
    public void cancelButtonClicked() {
        if (mStateContext.getDownloader().isDownloading()) {
            changeState(new AppUpdaterSilentDownloadState(mStateContext, updateInfo));
            return;
        }

        changeState(new AppUpdaterIdleState(mStateContext));
    }

    /**
     * Left empty, so progress events arriving while the dialog is open are ignored.
     */
    @Override
    public void handleProgress(Progress progress) {
    }

}
