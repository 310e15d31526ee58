/*
 * Runs an update check that the user asked for. Unlike the app-start check, it passes
 * RATE_LIMIT_VERSION_CHECK_NO, and every result is reported to the user. A new version always
 * opens the update dialog, while no new version or a check error shows an information or error
 * dialog before the updater returns to the idle state.
 */
package uk.co.mivotor.utils.appupdater;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.dialogs.common.ConfirmDialogs;
import uk.co.mivotor.utils.ui.dialogs.common.InfoDialog;
import uk.co.mivotor.utils.updatechecker.UpdateCheckMode;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;

final class AppUpdaterCheckForUpdateState extends UpdaterState {

    AppUpdaterCheckForUpdateState(AppUpdaterState downloader) {
        super("AppUpdaterCheckForUpdateState", downloader);
    }

    @Override
    public final void onEnter() {
        final UpdateChecker checker = new UpdateChecker(downloader.getUpdateConfig());
        checker.checkForUpdates(UpdateCheckMode.RATE_LIMIT_VERSION_CHECK_NO, downloader);
    }

    @Override
    public final void onNewVersionAvailable(UpdateInfo uinfo) {
        downloader.setUpdateInfo(uinfo);
        downloader.applyUpdateInfo(uinfo);
        setState(new ShowingDialogState(downloader, uinfo));
        downloader.refreshUi();
    }

    @Override
    public final void onNoNewVersionAvailable() {
        // The content message takes the running app version as its argument.
        InfoDialog.show(downloader.getWindow(),
                Messages.get("update_check_dialog.no_app_update.header"),
                Messages.get("update_check_dialog.no_app_update.content", downloader.getAppVersion()));
        setState(new AppUpdaterIdleState(downloader));
    }

    @Override
    public final void onUpdateError(String e) {
        // The error text comes from buildErrorMessage, applied to the checker's error string.
        ConfirmDialogs.show(downloader.getWindow(),
                Messages.getTitle("update_check_dialog.error.title"),
                buildErrorMessage(e),
                new ButtonType[0]);
        setState(new AppUpdaterIdleState(downloader));
    }
}
