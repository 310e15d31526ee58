/*
 * Handles the update check made at application start. Entering starts a rate-limited version check
 * that reports back to the AppUpdater, and the result picks the next state.
 */
package uk.co.mivotor.utils.b.a;

final class AppStartCheckForUpdateState extends AbstractUpdateState {

    AppStartCheckForUpdateState(final AppUpdater appUpdater) {
        super("AppUpdaterAppStartCheckForUpdateState", appUpdater);
    }

    @Override
    public final void enter() {
        new uk.co.mivotor.utils.updatechecker.id142006137(appUpdater.getUpdateChecker()).
                id1986286646(uk.co.mivotor.utils.updatechecker.id185793919.RATE_LIMIT_VERSION_CHECK_YES, appUpdater);
    }

    @Override
    public final void onNewVersionAvailable(final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo) {
        // When the check on the installer path or the second check returns true, the user is shown
        // the dialog; otherwise the new version downloads in the background through
        // SilentDownloadState.
        appUpdater.storeUpdateInfo(updateInfo);

        if (uk.co.mivotor.utils.y.id499292051.id406866189(appUpdater.getInstallerPath()) || uk.co.mivotor.utils.h.id1986286646.id406866189()) {
            appUpdater.showUpdateInfo(updateInfo);
            // The state changes before the dialog is shown, so ShowingDialogState is current when
            // the dialog opens.
            setState(new ShowingDialogState(appUpdater, updateInfo));
            appUpdater.showUpdateDialog();
        } else {
            setState(new SilentDownloadState(appUpdater, updateInfo));
        }
    }

    @Override
    public final void onNoNewVersionAvailable() {
        uk.co.mivotor.utils.y.id499292051.id185793919(appUpdater.getDownloadDirectory());
        setState(new IdleState(appUpdater));
    }

    /**
     * A failed check at start is dropped without telling the user; the updater just returns to
     * idle.
     */
    @Override
    public final void onUpdateCheckerError(final String error) {
        setState(new IdleState(appUpdater));
    }
}
