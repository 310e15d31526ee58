/*
 * Downloads the installer while a cancellable progress dialog is shown, then hands over to
 * UpdatingState. On entry a download starts only if none is running, so one already begun in the
 * background is taken over rather than restarted. The marker file is removed on finish, on error
 * and on cancel.
 */
package uk.co.mivotor.utils.d.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

class DownloadState extends UpdaterState {

  private final static Logger LOGGER = LogManager.getLogger(DownloadState.class);
  private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;

  DownloadState(AppUpdater updater) {
    super("AppUpdaterDownloadState", updater);
  }

  @Override
  public final void enter() {
    progressDialog =
        new uk.co.mivotor.utils.W.d.i.ProgressDialog(
            updater.getWindow(),
            uk.co.mivotor.utils.x.Messages.getString(
                "update_progress_dialog.title"),
            uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE);

    progressDialog.show(
        new Progress(""));

    progressDialog.setCancellable(updater.getDownloader());

    if (!updater.getDownloader().isDownloading()) {
      // The marker is in place before the download starts, so an interrupted download leaves it
      // behind.
      DownloadFiles.create(updater.getDownloadFilePath());

      updater.getDownloader()
          .download(
              updater.getDownloadUrl(), updater.getInstallerName(), updater);
    }
  }

  @Override
  public final void handleProgress(Progress progress) {
    progressDialog.updateProgress(progress);
  }

  @Override
  public final void finished(uk.co.mivotor.utils.d.UpdateResult result) {
    DownloadFiles.remove(updater.getDownloadFilePath());

    // The dialog is closed first because UpdatingState opens its own progress dialog when it is
    // entered.
    progressDialog.close();

    transitionTo(new UpdatingState(updater));
  }

  /**
   * The marker and the progress dialog are cleared before the warning is shown, and the state then
   * returns to IdleState.
   */
  @Override
  public final void error(String errorMessage) {
    LOGGER.warn(() -> "Update failed " + errorMessage);
    DownloadFiles.remove(updater.getDownloadFilePath());
    progressDialog.close();

    uk.co.mivotor.utils.W.d.b.WarningDialogs.show(
        updater.getWindow(),
        uk.co.mivotor.utils.x.Messages.getString(
            "update_progress_error_dialog.title"),
        buildErrorMessage(errorMessage));

    transitionTo(new IdleState(updater));
  }

  @Override
  public void userCancelled() {
    DownloadFiles.remove(updater.getDownloadFilePath());
    transitionTo(new IdleState(updater));
  }
}
