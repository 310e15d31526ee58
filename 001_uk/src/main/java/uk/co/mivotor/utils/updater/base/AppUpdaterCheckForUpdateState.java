/*
 * Runs a user-requested update check and turns the result into feedback and a next state. On entry
 * it builds an UpdateChecker from the context's update info and registers the context as its
 * listener, so the outcome arrives later through one of the four callback methods. A new version
 * moves to the dialog-showing state. No update, no newer platform version or an error each show
 * feedback and return to idle.
 */
package uk.co.mivotor.utils.updater.base;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.ui.dialogs.alerts.SuccessAlert;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.RateLimit;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;

final class AppUpdaterCheckForUpdateState extends AbstractAppUpdaterState {

    AppUpdaterCheckForUpdateState(StatusReporter stateContext) {
        super("AppUpdaterCheckForUpdateState", stateContext);
    }

    @Override
    public final void stateEntry() {
        UpdateChecker updateChecker = new UpdateChecker(mStateContext.getUpdateInfo());
        // Passes the "no" rate-limit option, while the start-up check in the legacy flow passes
        // "yes".
        updateChecker.checkForUpdates(RateLimit.RATE_LIMIT_VERSION_CHECK_NO, mStateContext);
    }

    @Override
    public final void updateCheckerNewVersionAvailable(UpdateNotification info) {
        // The pending update is stored before anything is shown, so later steps can read it from
        // the context.
        mStateContext.setPendingUpdate(info);
        mStateContext.showNewVersionMessage(info);
        // The showing-dialog state keeps the notification so it can pass it on if the user cancels
        // during a download; it is already current when the dialog is requested.
        changeState(new AppUpdaterShowingDialogState(mStateContext, info));
        mStateContext.showUpdateDialog();
    }

    @Override
    public final void updateCheckerNoNewVersionAvailable() {
        SuccessAlert.show(mStateContext.getOwnerWindow(),
                UiStrings.translate("update_check_dialog.no_app_update.header"),
                UiStrings.translate(
                        "update_check_dialog.no_app_update.content",
                        mStateContext.getUpdateInfo().getAppInfo().getAppInfo().getProductName()));
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public final void onUpdateResult(AvailableVersions versions) {
        // No newer version for this platform: the info icon says so, and the dialog shows once per
        // platform version.
        mStateContext.showTooltip();
        mStateContext.showNoNewerVersions(versions);
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public final void updateCheckerError(String msg) {
        // Blocks until the user dismisses the alert, and only then returns to idle.
        AlertDialogs.showAndWait(
                mStateContext.getOwnerWindow(),
                UiStrings.translateEnglish("update_check_dialog.error.title"),
                withAutoUpdateFailedMessage(msg));
        changeState(new AppUpdaterIdleState(mStateContext));
    }

}
