/*
 * Downloads the installer in the background, with no progress shown, for a version found at
 * start-up. A manual check opens the dialog for the same version while the download keeps running.
 * On finish the version is published and the updater goes idle.
 */
package uk.co.mivotor.utils.d.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

class SilentDownloadState extends UpdaterState {

  private final static Logger LOGGER = LogManager.getLogger(SilentDownloadState.class);

  private final uk.co.mivotor.utils.updatechecker.UpdateInfo version;

  SilentDownloadState(AppUpdater updater,
      uk.co.mivotor.utils.updatechecker.UpdateInfo version) {
    super("AppUpdaterSilentDownloadState", updater);
    this.version = version;
  }

  @Override
  public final void enter() {
    if (!updater.getDownloader().isDownloading()) {
      DownloadFiles.create(updater.getDownloadFilePath());

      updater.getDownloader()
          .download(
              updater.getDownloadUrl(), updater.getInstallerName(), updater);
    }
  }

  @Override
  public void checkForUpdate() {
    transitionTo(new ShowingDialogState(updater, version));
    updater.setAvailableVersion(version);
    updater.refreshUi();
  }

  @Override
  public final void handleProgress(Progress progress) {
    // Ignored.
  }

  @Override
  public void appStartCheckForUpdate() {
    // No need to check for an update, there's already one progressing.
  }

  @Override
  public final void finished(uk.co.mivotor.utils.d.UpdateResult result) {
    // The marker goes and the version is published, so a later install finds the installer file
    // and goes straight to UpdatingState.
    DownloadFiles.remove(updater.getDownloadFilePath());
    updater.setAvailableVersion(version);
    transitionTo(new IdleState(updater));
  }

  @Override
  public final void error(String errorMessage) {
    // An error only logs and goes idle, because this download was never shown to the user.
    LOGGER.warn(() -> "Update failed " + errorMessage);
    transitionTo(new IdleState(updater));
  }
}
