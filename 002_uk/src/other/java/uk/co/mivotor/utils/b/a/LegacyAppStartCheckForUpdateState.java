/*
 * Start-up check for the legacy path, which AppUpdater uses on Linux. Entering starts a
 * rate-limited version check, and a new version is offered in a yes/no dialog rather than
 * downloaded. Each of the three check outcomes returns to LegacyIdleState.
 */
package uk.co.mivotor.utils.b.a;

import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.utils.id1088717679;

public final class LegacyAppStartCheckForUpdateState extends AbstractUpdateState {

    public LegacyAppStartCheckForUpdateState(final AppUpdater appUpdater) {
        super("AppUpdaterLegacyAppStartCheckForUpdateState", appUpdater);
    }

    @Override
    public final void enter() {
        new uk.co.mivotor.utils.updatechecker.id142006137(appUpdater.getUpdateChecker()).
                id1986286646(uk.co.mivotor.utils.updatechecker.id185793919.RATE_LIMIT_VERSION_CHECK_YES, appUpdater);
    }

    @Override
    public final void onNewVersionAvailable(final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo) {
        appUpdater.storeUpdateInfo(updateInfo);
        appUpdater.showUpdateInfo(updateInfo);

        // True only when the dialog's Optional result holds ButtonType.YES; choosing NO or closing
        // the dialog both give false.
        final boolean yesClicked =
            uk.co.mivotor.utils.V.c.b.id185793919.
                id1986286646(
                    appUpdater.getWindow(),
                        uk.co.mivotor.utils.w.id142006137.id1986286646("update_check_dialog.title"),
                        uk.co.mivotor.utils.w.id142006137.id1986286646("newversiondialog.linux_message", updateInfo.id185793919()),
                    ButtonType.YES,
                    ButtonType.NO).
                filter(ButtonType.YES::equals).isPresent();

        if (yesClicked) {
            // On yes, the download URL is passed to id1088717679 rather than starting the
            // updater's own download.
            id1088717679.id1986286646(appUpdater.getDownloadUrl());
        }

        setState(new LegacyIdleState(appUpdater));
    }

    @Override
    public final void onNoNewVersionAvailable() {
        setState(new LegacyIdleState(appUpdater));
    }

    /**
     * Errors are dropped silently, as in the non-legacy start-up check.
     */
    @Override
    public final void onUpdateCheckerError(final String error) {
        setState(new LegacyIdleState(appUpdater));
    }
}
