/*
 * Handles the user's answer in the update-available dialog. Install takes over a running download,
 * or refuses when another holder has the app lock or no installer is available, and otherwise
 * downloads or installs. Cancel returns to a silent download if one is running, and to idle
 * otherwise.
 */
package uk.co.mivotor.utils.d.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.InstanceLocks;

public class ShowingDialogState extends UpdaterState {

  private final static Logger LOGGER =
      LogManager.getLogger(ShowingDialogState.class);

  /**
   * Kept so that a cancel during a running download can give the same version back to
   * SilentDownloadState.
   */
  private final uk.co.mivotor.utils.updatechecker.UpdateInfo version;

  public ShowingDialogState(
      AppUpdater updater, uk.co.mivotor.utils.updatechecker.UpdateInfo version) {
    super("AppUpdaterShowingDialogState", updater);
    this.version = version;
  }

  @Override
  public void installUpdateButtonClicked() {
    // The running download is checked before the lock and installer checks, and DownloadState will
    // not start a second download.
    if (updater.getDownloader().isDownloading()) {
      transitionTo(new DownloadState(updater));
      return;
    }

    // If the lock on the app path is held elsewhere, the update is refused with a warning that
    // shows the current version.
    if (InstanceLocks.isLockedByOthers(updater.getAppPath())) {
      uk.co.mivotor.utils.W.d.b.WarningDialogs.show(
          updater.getWindow(),
          uk.co.mivotor.utils.x.Messages.getString(
              "update_one_instance_dialog.title"),
          uk.co.mivotor.utils.x.Messages.getString(
              "update_one_instance_dialog.content",
              updater.getCurrentVersion()));

      transitionTo(new IdleState(updater));
      return;
    }

    var installer = updater.getInstaller();

    // A failed Outcome carries its reason in message, and that reason leads the warning text.
    if (!installer.isSuccess()) {
      LOGGER.warn(() -> "Update failed: " + installer.message());

      uk.co.mivotor.utils.W.d.b.WarningDialogs.show(
          updater.getWindow(),
          uk.co.mivotor.utils.x.Messages.getString(
              "update_not_supported_dialog.title"),
          buildErrorMessage(
              installer.message()));

      transitionTo(new IdleState(updater));
      return;
    }

    downloadOrUpdate();
  }

  @Override
  public void cancelButtonClicked() {
    if (updater.getDownloader().isDownloading()) {
      transitionTo(new SilentDownloadState(updater, version));
      return;
    }

    transitionTo(new IdleState(updater));
  }

  @Override
  public final void handleProgress(Progress progress) {
    // Not expecting progress notifications.
  }

  private void downloadOrUpdate() {
    var installerPath = updater.getInstallerName();

    // When the installer file is not there yet it is downloaded first; otherwise the update starts
    // at once.
    if (!uk.co.mivotor.utils.z.FileHelper.exists(installerPath)) {
      transitionTo(new DownloadState(updater));
      return;
    }

    transitionTo(new UpdatingState(updater));
  }
}
