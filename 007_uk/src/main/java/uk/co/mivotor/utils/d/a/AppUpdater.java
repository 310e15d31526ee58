/*
 * Abstract host of the update state machine. It holds the current state, picks one of three
 * starting states from the platform, and switches states through changeState. It listens to both
 * downloads and update checks. Subclasses supply the window, paths, URLs, downloader and checker
 * through the abstract hooks that the states call.
 */
package uk.co.mivotor.utils.d.a;

import java.nio.file.Path;

import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Outcome;

public abstract class AppUpdater
    implements uk.co.mivotor.utils.d.DownloadListener,
        uk.co.mivotor.utils.updatechecker.UpdateCheckListener {

  private static final Logger LOGGER = LogManager.getLogger(AppUpdater.class);

  /**
   * Both the constructor and changeState store the state wrapped in ThreadSafeState.
   */
  protected UpdateState state;

  /**
   * The IDE check comes before the OS check, so an IDE on Linux still gets RunningInIdeState.
   */
  protected AppUpdater() {
    if (uk.co.mivotor.utils.w.PlatformDetector.isIde()) {
      state = new ThreadSafeState(new RunningInIdeState(this));
    } else if (SystemUtils.IS_OS_LINUX) {
      state = new ThreadSafeState(new LegacyIdleState(this));
    } else {
      state = new ThreadSafeState(new IdleState(this));
    }
  }

  protected final void changeState(UpdateState newState) {
    LOGGER.info(
        "App Updater changing state from {} to {}", state.getName(), newState.getName());
    // The field is replaced before enter runs, so a transition made inside enter replaces this new
    // state in turn.
    state = new ThreadSafeState(newState);
    state.enter();
  }

  protected abstract void resetUpdater();

  protected abstract void setAvailableVersion(
      uk.co.mivotor.utils.updatechecker.UpdateInfo availableVersion);

  protected abstract void installUpdate();

  protected abstract void cleanup();

  protected abstract void recordVersion(
      uk.co.mivotor.utils.updatechecker.UpdateInfo newestVersion);


  // region DI hooks

  protected abstract uk.co.mivotor.utils.updatechecker.UpdateCheckerContext getUpdateChecker();

  protected abstract void refreshUi();

  protected abstract Window getWindow();

  protected abstract String getDownloadFilePath();

  protected abstract Path getAppPath();

  protected abstract String getDownloadUrl();

  protected abstract String getInstallerName();

  protected abstract String getCurrentVersion();

  protected abstract uk.co.mivotor.utils.d.UpdateDownloader getDownloader();

  protected abstract void startUpdate();

  protected abstract Outcome getInstaller();

  // endregion

}
