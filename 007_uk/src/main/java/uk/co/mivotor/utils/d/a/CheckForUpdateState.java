/*
 * Runs a check for a new version when the user asks for one. On enter it starts a
 * ContextUpdateChecker with RATE_LIMIT_VERSION_CHECK_NO and passes the updater as the receiver of
 * the result. A new version is recorded and stored on the updater before moving to
 * ShowingDialogState. No new version or an error each end in IdleState after a dialog.
 */
package uk.co.mivotor.utils.d.a;

/**
 * Check requested by the user, so no rate limit applies and every outcome is reported in a dialog.
 */
final class CheckForUpdateState extends UpdaterState {

  CheckForUpdateState(AppUpdater updater) {
    super("AppUpdaterCheckForUpdateState", updater);
  }

  @Override
  public final void enter() {
    var updateChecker = new uk.co.mivotor.utils.updatechecker.ContextUpdateChecker(
        updater.getUpdateChecker());

    // The updater, not this state, is handed to the checker as its callback.
    updateChecker.check(
        uk.co.mivotor.utils.updatechecker.RateLimit.RATE_LIMIT_VERSION_CHECK_NO, updater);
  }

  @Override
  public final void updateCheckerNewVersionAvailable(
      uk.co.mivotor.utils.updatechecker.UpdateInfo newVersion) {
    updater.recordVersion(newVersion);
    // Unlike the startup check, this path always shows the dialog and never downloads silently.
    updater.setAvailableVersion(newVersion);
    transitionTo(new ShowingDialogState(updater, newVersion));
    updater.refreshUi();
  }

  @Override
  public final void updateCheckerNoNewVersionAvailable() {
    // The content text includes the current version string.
    uk.co.mivotor.utils.W.d.b.SuccessDialogs.show(
        updater.getWindow(),
        uk.co.mivotor.utils.x.Messages.getString(
            "update_check_dialog.no_app_update.header"),
        uk.co.mivotor.utils.x.Messages.getString(
            "update_check_dialog.no_app_update.content",
            updater.getCurrentVersion()));

    transitionTo(new IdleState(updater));
  }

  @Override
  public final void updateCheckerError(String errorMessage) {
    // This uses showAndWait where the no-update path uses show, and its title is read with
    // getEnglishString rather than getString.
    uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(
        updater.getWindow(),
        uk.co.mivotor.utils.x.Messages.getEnglishString(
            "update_check_dialog.error.title"),
        buildErrorMessage(errorMessage));

    transitionTo(new IdleState(updater));
  }
}
