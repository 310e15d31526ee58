/*
 * Legacy start-up update check. On entry it runs a rate-limited version check through a
 * ContextUpdateChecker that reports back to this updater, and every outcome (new version, none, or
 * error) ends in LegacyIdleState. Only a new version is recorded and stored, and only then is a
 * yes/no dialog shown. Answering yes opens the updater's download URL. The error text passed to
 * updateCheckerError is not shown to the user.
 */
package uk.co.mivotor.utils.d.a;

import java.util.Optional;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.W.d.b.ConfirmDialogs;
import uk.co.mivotor.utils.updatechecker.RateLimit;
import uk.co.mivotor.utils.updatechecker.ContextUpdateChecker;
import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.x.Messages;

public final class LegacyCheckState extends UpdaterState {
    public LegacyCheckState(AppUpdater updater) {
        super("AppUpdaterLegacyAppStartCheckForUpdateState", updater);
    }

    @Override
    public void enter() {
        ContextUpdateChecker checker = new ContextUpdateChecker(updater.getUpdateChecker());
        checker.check(RateLimit.RATE_LIMIT_VERSION_CHECK_YES, updater);
    }

    @Override
    public void updateCheckerNewVersionAvailable(uk.co.mivotor.utils.updatechecker.UpdateInfo updateInfo) {
        updater.recordVersion(updateInfo);
        updater.setAvailableVersion(updateInfo);
        showDialog(updateInfo);
        transitionTo(new LegacyIdleState(updater));
    }

    @Override
    public void updateCheckerNoNewVersionAvailable() {
        transitionTo(new LegacyIdleState(updater));
    }

    @Override
    public void updateCheckerError(String error) {
        transitionTo(new LegacyIdleState(updater));
    }

    private void showDialog(final uk.co.mivotor.utils.updatechecker.UpdateInfo info) {
        Optional<ButtonType> result = ConfirmDialogs.confirm(updater.getWindow(),
                Messages.getString("update_check_dialog.title"),
                Messages.getString("newversiondialog.linux_message", info.newVersion()),
                ButtonType.YES, ButtonType.NO);

        // An empty Optional, such as from a dismissed dialog, fails the filter just as NO does, so
        // nothing is opened.
        if (result.filter(ButtonType.YES::equals).isPresent()) {
            UrlOpener.openUrl(updater.getDownloadUrl());
        }
    }
}
