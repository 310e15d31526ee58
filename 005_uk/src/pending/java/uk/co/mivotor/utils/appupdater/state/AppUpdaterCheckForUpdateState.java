package uk.co.mivotor.utils.appupdater.state;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.ui.dialogs.alerts.SuccessAlert;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;

/**
 * A manual, non-rate-limited check that always reports its result to the user.
 */
final class AppUpdaterCheckForUpdateState extends AbstractAppUpdaterState {

    AppUpdaterCheckForUpdateState(AbstractAppUpdaterStateContext stateContext) {
        super("AppUpdaterCheckForUpdateState", stateContext);
    }

    @Override
    public final void stateEntry() {
        UpdateChecker updateChecker = new UpdateChecker(mStateContext.getUpdateCheckerConfig());
        updateChecker.check(UpdateChecker.RateLimitVersionCheck.RATE_LIMIT_VERSION_CHECK_NO, mStateContext);
    }

    @Override
    public final void updateCheckerNewVersionAvailable(UpdateInfo info) {
        mStateContext.newVersionAvailable(info);
        mStateContext.showIcon(info);
        // The state changes before the dialog is requested, so the dialog's button callbacks reach
        // the showing-dialog state.
        changeState(new AppUpdaterShowingDialogState(mStateContext, info));
        mStateContext.showUpdateDialog();
    }

    @Override
    public final void updateCheckerNoNewVersionAvailable() {
        SuccessAlert.show(mStateContext.getParentWindow(),
                UiStrings.translate("update_check_dialog.no_app_update.header"),
                UiStrings.translate(
                        "update_check_dialog.no_app_update.content",
                        mStateContext.getApplicationName()));
        changeState(new AppUpdaterIdleState(mStateContext));
    }

    @Override
    public final void updateCheckerError(String msg) {
        // The title uses the English string rather than a localised one.
        AlertDialogs.showAndWait(
                mStateContext.getParentWindow(),
                UiStrings.translateEnglish("update_check_dialog.error.title"),
                formatErrorMessage(msg));
        changeState(new AppUpdaterIdleState(mStateContext));
    }

}
