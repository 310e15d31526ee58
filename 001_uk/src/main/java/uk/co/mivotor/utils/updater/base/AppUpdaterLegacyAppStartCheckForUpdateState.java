/*
 * Runs the start-up update check for the legacy flow, which offers a browser download instead of
 * installing in place. Entry starts a rate-limited check with the context as listener. If a newer
 * version exists, a Yes/No dialog asks whether to open the download URL. Every outcome, including
 * errors, ends in the legacy idle state.
 */
package uk.co.mivotor.utils.updater.base;

import java.util.Optional;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.RateLimit;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Check for an update at app start and offer to open the download in the browser instead of auto-updating
 */
public class AppUpdaterLegacyAppStartCheckForUpdateState extends AbstractAppUpdaterState {

    public AppUpdaterLegacyAppStartCheckForUpdateState(StatusReporter stateContext) {
        super("AppUpdaterLegacyAppStartCheckForUpdateState", stateContext);
    }

    @Override
    public void stateEntry() {
        UpdateChecker updateChecker = new UpdateChecker(mStateContext.getUpdateInfo());
        // Passes the "yes" rate-limit option, since this runs on every app start rather than on
        // user request.
        updateChecker.checkForUpdates(RateLimit.RATE_LIMIT_VERSION_CHECK_YES, mStateContext);
    }

    @Override
    public void updateCheckerNewVersionAvailable(UpdateNotification info) {
        mStateContext.setPendingUpdate(info);
        mStateContext.showNewVersionMessage(info);
        Optional<ButtonType> buttonType = ConfirmDialog.show(
                mStateContext.getOwnerWindow(),
                UiStrings.translate("update_check_dialog.title"),
                UiStrings.translate(
                        "newversiondialog.linux_message",
                        info.title()),
                ButtonType.YES,
                ButtonType.NO);
        // Only an explicit Yes opens the browser; No, or closing the dialog so that the Optional
        // is empty, does nothing.
        boolean clickedYes = buttonType.filter(ButtonType.YES::equals).isPresent();
        if (clickedYes) {
            BrowserOpener.open(mStateContext.getDownloadUrl());
        }
        // Returns to legacy idle whether or not the download page was opened.
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

    @Override
    public void updateCheckerNoNewVersionAvailable() {
        // Nothing is shown at start-up when the app is current.
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

    @Override
    public void onUpdateResult(AvailableVersions versions) {
        // No newer version for this platform: the info icon says so, and the dialog shows once per
        // platform version.
        mStateContext.showTooltip();
        mStateContext.showNoNewerVersions(versions);
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

    @Override
    public void updateCheckerError(String msg) {
        // The error text is dropped and no alert is shown; the state just returns to legacy idle.
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

}
