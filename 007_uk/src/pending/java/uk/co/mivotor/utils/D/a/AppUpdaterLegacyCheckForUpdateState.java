package uk.co.mivotor.utils.d.a;

import java.util.Optional;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.W.d.b.Dialogs;
import uk.co.mivotor.utils.updatechecker.RateLimit;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.LinuxUtils;
import uk.co.mivotor.utils.x.Messages;

public final class AppUpdaterLegacyCheckForUpdateState extends AppUpdaterState {
    public AppUpdaterLegacyCheckForUpdateState(AppUpdater updater) {
        super("AppUpdaterLegacyAppStartCheckForUpdateState", updater);
    }

    @Override
    public void checkForUpdate() {
        UpdateChecker checker = new UpdateChecker(updater.getVersionInfo());
        checker.check(RateLimit.RATE_LIMIT_VERSION_CHECK_YES, updater);
    }

    @Override
    public void onUpdateFound(UpdateInfo updateInfo) {
        updater.setAvailableUpdate(updateInfo);
        updater.setPendingUpdate(updateInfo);
        showDialog(updateInfo);
        changeState(new AppUpdaterCompleteState(updater));
    }

    @Override
    public void onNoUpdate() {
        changeState(new AppUpdaterCompleteState(updater));
    }

    @Override
    public void onError(String error) {
        changeState(new AppUpdaterCompleteState(updater));
    }

    private void showDialog(final UpdateInfo info) {
        Optional<ButtonType> result = Dialogs.showConfirmation(updater.getOwnerWindow(),
                Messages.get("update_check_dialog.title"),
                Messages.get("newversiondialog.linux_message", info.getVersion()),
                ButtonType.YES, ButtonType.NO);

        if (result.filter(ButtonType.YES::equals).isPresent()) {
            LinuxUtils.openDirectory(updater.getInstallDirectory());
        }
    }
}
