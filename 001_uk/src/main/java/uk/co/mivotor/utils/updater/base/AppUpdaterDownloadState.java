/*
 * Downloads an update behind a cancellable progress dialog. stateEntry opens the dialog. Unless
 * the downloader is already running, it also flags the app folder as holding an incomplete
 * download and starts the download with the context as listener. Progress updates the dialog, and
 * finished clears the flag and moves to the updating state. Error and user cancel clear the flag
 * and return to idle; error shows an alert first.
 */
package uk.co.mivotor.utils.updater.base;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.appupdater.state.IncompleteDownloadFlag;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.updater.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Responsible for app updater Download State.
 */
class AppUpdaterDownloadState extends AbstractAppUpdaterState {

   private static final Logger LOG = LogManager.getLogger(AppUpdaterDownloadState.class);

   /**
    * Created only in stateEntry; handleProgress, finished and error use it, so they rely on entry
    * having run.
    */
   private ProgressDialog progressDialog;

   AppUpdaterDownloadState(StatusReporter stateContext) {
      super("AppUpdaterDownloadState", stateContext);
   }

   @Override
   public void stateEntry() {
      progressDialog = new ProgressDialog(mStateContext.getOwnerWindow(), UiStrings.translate("update_progress_dialog.title"), ProgressDialogOption.CANCELLABLE);
      progressDialog.show(new Progress(""));
      progressDialog.setCancellable(mStateContext.getDownloader());

      // A download that is already running is neither restarted nor flagged again; the dialog is
      // just attached to it.
      if (!mStateContext.getDownloader().isDownloading()) {
         // Flag the download as incomplete until it finishes, then start it
         IncompleteDownloadFlag.createIncompleteDownloadFlag(mStateContext.getAppFolder());
         mStateContext.getDownloader().download(mStateContext.getDownloadUrl(), mStateContext.getDownloadDir(), mStateContext);
      }
   }

   @Override
   public void handleProgress(Progress progress) {
      progressDialog.updateProgress(progress);
   }

   @Override
   public void finished(RestartResult result) {
      // The flag is cleared first, so the finished download is no longer marked incomplete.
      IncompleteDownloadFlag.deleteIncompleteDownloadFlag(mStateContext.getAppFolder());

      progressDialog.close();

      changeState(new AppUpdaterUpdatingState(mStateContext));
   }

   @Override
   public void error(String errorMessage) {
      LOG.warn(() -> "Update failed " + errorMessage);
      IncompleteDownloadFlag.deleteIncompleteDownloadFlag(mStateContext.getAppFolder());

      progressDialog.close();
      // showAndWait blocks until the alert is dismissed, so the change to idle happens only
      // afterwards.
      AlertDialogs2.showAndWait(mStateContext.getOwnerWindow(), UiStrings.translate("update_progress_error_dialog.title"), withAutoUpdateFailedMessage(errorMessage));

      // Ready for the next user interaction
      changeState(new AppUpdaterIdleState(mStateContext));
   }

   @Override
   public void userCancelled() {
      IncompleteDownloadFlag.deleteIncompleteDownloadFlag(mStateContext.getAppFolder());
      // Ready for the next user interaction
      changeState(new AppUpdaterIdleState(mStateContext));
   }
}
