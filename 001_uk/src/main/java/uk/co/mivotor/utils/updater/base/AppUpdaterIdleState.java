package uk.co.mivotor.utils.updater.base;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updatechecker.UpdateType;

/**
 * Responsible for Idle State.
 */
final class AppUpdaterIdleState extends AbstractAppUpdaterState {

   AppUpdaterIdleState(StatusReporter stateContext) {
      super("AppUpdaterIdleState", stateContext);
   }

   @Override
   public final void appStartCheckForUpdate() {
      // Finishes what an earlier update left behind, such as a disk image that could not be
      // unmounted then.
      mStateContext.cleanup();

      // An installer already in the updater directory skips the network check and reopens its
      // dialog.
      final var installerFilePath = findExistingInstaller();
      if (installerFilePath.isEmpty()) {
         changeState(new AppUpdaterAppStartCheckForUpdateState(mStateContext));
      } else {
         showExistingUpdate(installerFilePath);
      }
   }

   @Override
   public final void checkForUpdate() {
      final var installerFilePath = findExistingInstaller();
      if (installerFilePath.isEmpty()) {
         // Hide the existing icon, a new check is being done
         mStateContext.clearIconPane();
         changeState(new AppUpdaterCheckForUpdateState(mStateContext));
      } else {
         showExistingUpdate(installerFilePath);
      }
   }

   private void showExistingUpdate(String installerFilePath) {
      final var config = mStateContext.getUpdateInfo();
      // The installer's own version is not known here, so the app's current version fills both
      // the title and the message.
      final var existingUpdateInfo = new UpdateNotification(UpdateType.UPDATE_TYPE_ALPHA, config.getAppInfo().getVersion(),
         config.getAppInfo().getVersion(), installerFilePath, null);
      mStateContext.setPendingUpdate(existingUpdateInfo);

      mStateContext.showNewVersionMessage(existingUpdateInfo);

      // The state changes before the dialog is shown, so the dialog's buttons reach the
      // showing-dialog state.
      changeState(new AppUpdaterShowingDialogState(mStateContext, existingUpdateInfo));

      mStateContext.showUpdateDialog();
   }

   private String findExistingInstaller() {
      // Any file whose name contains "alpha" counts, and when several match, the first one listed
      // is used.
      List<String> filesMatchingVersionCheck = SFFileUtils.listFiles(
                 new File(mStateContext.getAppFolder()),
                 file -> file.getName().contains("alpha")).stream().
                 map(File::getAbsolutePath).
                 toList();

      // An empty string means no installer was found, and callers test for it with isEmpty.
      String matchingVersionFilePath = "";
      if (!filesMatchingVersionCheck.isEmpty()) {
         matchingVersionFilePath = filesMatchingVersionCheck.get(0);
      }
      return matchingVersionFilePath;
   }
}
