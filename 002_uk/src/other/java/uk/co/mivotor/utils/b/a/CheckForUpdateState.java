/*
 * Handles an update check the user asked for. Entering starts a version check with rate limiting
 * off, and each outcome is reported to the user before the updater moves on.
 */
package uk.co.mivotor.utils.b.a;

final class CheckForUpdateState extends AbstractUpdateState {

    CheckForUpdateState(final AppUpdater appUpdater) {
        super("AppUpdaterCheckForUpdateState", appUpdater);
    }

    @Override
    public final void enter() {
        new uk.co.mivotor.utils.updatechecker.id142006137(appUpdater.getUpdateChecker()).
                id1986286646(uk.co.mivotor.utils.updatechecker.id185793919.RATE_LIMIT_VERSION_CHECK_NO, appUpdater);
    }

    /**
     * Unlike the start-up check, a found version here always goes to the dialog and never to a
     * silent download.
     */
    @Override
    public final void onNewVersionAvailable(final uk.co.mivotor.utils.updatechecker.id247932021 updateInfo) {
        appUpdater.storeUpdateInfo(updateInfo);
        appUpdater.showUpdateInfo(updateInfo);
        setState(new ShowingDialogState(appUpdater, updateInfo));
        appUpdater.showUpdateDialog();
    }

    @Override
    public final void onNoNewVersionAvailable() {
        // The user is told that no update exists, with the app name in the message, before the
        // updater returns to idle.
        uk.co.mivotor.utils.V.c.b.id1434253325.id1986286646(
            appUpdater.getWindow(),
            uk.co.mivotor.utils.w.id142006137.id1986286646("update_check_dialog.no_app_update.header"),
            uk.co.mivotor.utils.w.id142006137.id1986286646("update_check_dialog.no_app_update.content", appUpdater.getAppName()));
        setState(new IdleState(appUpdater));
    }

    @Override
    public final void onUpdateCheckerError(final String error) {
        // The error goes through buildErrorMessage, so the dialog also carries the fallback link
        // text.
        uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(
            appUpdater.getWindow(),
                uk.co.mivotor.utils.w.id142006137.id142006137("update_check_dialog.error.title"),
            buildErrorMessage(error));
        setState(new IdleState(appUpdater));
    }
}
