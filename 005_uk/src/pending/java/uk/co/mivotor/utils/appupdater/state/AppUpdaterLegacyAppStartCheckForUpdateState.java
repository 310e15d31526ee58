package uk.co.mivotor.utils.appupdater.state;

import java.util.Optional;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Check for an update at app start and offer to open the download in the browser instead of auto-updating
 */
public class AppUpdaterLegacyAppStartCheckForUpdateState extends AbstractAppUpdaterState {

    public AppUpdaterLegacyAppStartCheckForUpdateState(AbstractAppUpdaterStateContext stateContext) {
        super("AppUpdaterLegacyAppStartCheckForUpdateState", stateContext);
    }

    /**
     * The check is rate-limited here, unlike a manual check. The result comes back through the
     * context's checker callbacks.
     */
    @Override
    public void stateEntry() {
        UpdateChecker updateChecker = new UpdateChecker(mStateContext.getUpdateCheckerConfig());
        updateChecker.check(UpdateChecker.RateLimitVersionCheck.RATE_LIMIT_VERSION_CHECK_YES, mStateContext);
    }

    @Override
    public void updateCheckerNewVersionAvailable(UpdateInfo info) {
        mStateContext.newVersionAvailable(info);
        mStateContext.showIcon(info);
        Optional<ButtonType> buttonType = ConfirmDialog.show(
                mStateContext.getParentWindow(),
                UiStrings.translate("update_check_dialog.title"),
                UiStrings.translate(
                        "newversiondialog.linux_message",
                        info.newVersion()),
                ButtonType.YES,
                ButtonType.NO);
        // Closing the prompt without choosing counts as No.
        boolean clickedYes = buttonType.filter(ButtonType.YES::equals).isPresent();
        if (clickedYes) {
            BrowserOpener.open(mStateContext.getInstallerDownloadUrl());
        }
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

    @Override
    public void updateCheckerNoNewVersionAvailable() {
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

    @Override
    public void updateCheckerError(String msg) {
        changeState(new AppUpdaterLegacyIdleState(mStateContext));
    }

}
