package uk.co.mivotor.utils.appupdater.state;

import uk.co.mivotor.utils.crashchecker.AbstractCrashChecker;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.updatechecker.UpdateChecker;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;

/**
 * Responsible for state when checking for update on app start.
 */
final class AppUpdaterAppStartCheckForUpdateState extends AbstractAppUpdaterState {

   AppUpdaterAppStartCheckForUpdateState(AbstractAppUpdaterStateContext stateContext) {
      super("AppUpdaterAppStartCheckForUpdateState", stateContext);
   }

   @Override
   public final void stateEntry() {
      final var updateChecker = new UpdateChecker(mStateContext.getUpdateCheckerConfig());
      // This check is rate limited, unlike a check the user asks for.
      updateChecker.check(UpdateChecker.RateLimitVersionCheck.RATE_LIMIT_VERSION_CHECK_YES, mStateContext);
   }

   @Override
   public final void updateCheckerNewVersionAvailable(UpdateInfo updateInfo) {
      mStateContext.newVersionAvailable(updateInfo);

      // The dialog is forced open only when the installer is already on disk or a forced update on
      // start is set; otherwise the new version is only recorded so the user can download it
      // later.
      if (SFFileUtils.fileExists(mStateContext.getInstallerFilePath())
            || AbstractCrashChecker.isForceUpdateOnStart()) {

         mStateContext.showIcon(updateInfo);

         // Ensure state transition is available to the dialog for install
         changeState(new AppUpdaterShowingDialogState(mStateContext, updateInfo));

         // force update dialog
         mStateContext.showUpdateDialog();
      } else {
         // Ensure state transition is available to the dialog for download
         changeState(new AppUpdaterNewVersionState(mStateContext, updateInfo));
      }
   }

   @Override
   public final void updateCheckerNoNewVersionAvailable() {
      // Remove any previously downloaded installer
      SFFileUtils.forceDelete(mStateContext.getAppUpdaterDirPath());

      changeState(new AppUpdaterIdleState(mStateContext));
   }

   @Override
   public final void updateCheckerError(String message) {
      // A failed check on start is dropped without telling the user, and the state returns to
      // idle.
      changeState(new AppUpdaterIdleState(mStateContext));
   }
}
