/*
 * Runs the update check made at app start and picks the next state from its result. Entering
 * starts a rate-limited check that reports back to the updater. A new version leads to a silent
 * download or to the dialog, while no new version or an error returns to IdleState.
 */
package uk.co.mivotor.utils.d.a;

final class AppStartCheckState extends UpdaterState {

  AppStartCheckState(AppUpdater updater) {
    super("AppUpdaterAppStartCheckForUpdateState", updater);
  }

  @Override
  public final void enter() {
    // A fresh checker context wraps the updater's checker each time this state is entered, and the
    // updater itself gets the callbacks.
    var updateChecker =
        new uk.co.mivotor.utils.updatechecker.ContextUpdateChecker(updater.getUpdateChecker());
    updateChecker.check(
        uk.co.mivotor.utils.updatechecker.RateLimit.RATE_LIMIT_VERSION_CHECK_YES, updater);
  }

  @Override
  public final void updateCheckerNewVersionAvailable(
      uk.co.mivotor.utils.updatechecker.UpdateInfo newVersion) {
    updater.recordVersion(newVersion);

    // The silent download only happens when the installer file is not there yet and the
    // second flag is false; otherwise the dialog is shown.
    if (!uk.co.mivotor.utils.z.FileHelper.exists(updater.getInstallerName())
        && !uk.co.mivotor.utils.i.AbstractCrashReporter.isUpdateDialogRequired()) {

      transitionTo(new SilentDownloadState(updater, newVersion));
      return;
    }

    updater.setAvailableVersion(newVersion);
    transitionTo(new ShowingDialogState(updater, newVersion));
    updater.refreshUi();
  }

  @Override
  public final void updateCheckerNoNewVersionAvailable() {
    // When nothing newer exists, any leftover download at the download file path is deleted before
    // going idle.
    updater.getDownloader().delete(updater.getDownloadFilePath());
    transitionTo(new IdleState(updater));
  }

  @Override
  public final void updateCheckerError(String errorMessage) {
    transitionTo(new IdleState(updater));
  }
}
