package uk.co.mivotor.utils.updater.base;

import uk.co.mivotor.utils.crash.CrashReporter;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.RateLimit;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;

/**
 * Responsible for state when checking for update on app start.
 */
final class AppUpdaterAppStartCheckForUpdateState extends AbstractAppUpdaterState {

   AppUpdaterAppStartCheckForUpdateState(StatusReporter stateContext) {
      super("AppUpdaterAppStartCheckForUpdateState", stateContext);
   }

   @Override
   public final void stateEntry() {
      final var updateChecker = new UpdateChecker(mStateContext.getUpdateInfo());
      // This check is rate limited, unlike a check the user asks for.
      updateChecker.checkForUpdates(RateLimit.RATE_LIMIT_VERSION_CHECK_YES, mStateContext);
   }

   @Override
   public final void updateCheckerNewVersionAvailable(UpdateNotification updateInfo) {
      mStateContext.setPendingUpdate(updateInfo);

      // The dialog is forced open only when the installer is already on disk or a forced update on
      // start is set; otherwise the new version is only recorded so the user can download it
      // later.
      if (SFFileUtils.fileExists(mStateContext.getDownloadDir())
            || CrashReporter.isUpdateAvailable()) {

         mStateContext.showNewVersionMessage(updateInfo);

         // Ensure state transition is available to the dialog for install
         changeState(new AppUpdaterShowingDialogState(mStateContext, updateInfo));

         // force update dialog
         mStateContext.showUpdateDialog();
      } else {
         // Ensure state transition is available to the dialog for download
         changeState(new AppUpdaterSilentDownloadState(mStateContext, updateInfo));
      }
   }

   @Override
   public final void updateCheckerNoNewVersionAvailable() {
      // Remove any previously downloaded installer
      SFFileUtils.forceDelete(mStateContext.getAppFolder());

      changeState(new AppUpdaterIdleState(mStateContext));
   }

   @Override
   public final void onUpdateResult(AvailableVersions versions) {
      // No newer version for this platform: the info icon says so, and the dialog shows once per
      // platform version.
      mStateContext.showTooltip();
      mStateContext.showNoNewerVersions(versions);

      changeState(new AppUpdaterIdleState(mStateContext));
   }

   @Override
   public final void updateCheckerError(String message) {
      // A failed check on start is dropped without telling the user, and the state returns to
      // idle.
      changeState(new AppUpdaterIdleState(mStateContext));
   }
}
