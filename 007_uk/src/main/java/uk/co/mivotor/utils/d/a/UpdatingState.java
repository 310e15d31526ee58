/*
 * Installs the downloaded update behind a progress dialog. Entering opens the dialog and calls
 * installUpdate, and progress events update it. An error shows a warning and returns to idle. A
 * result of UNABLE_TO_RESTART asks the user to restart by hand and then exits the process.
 */
package uk.co.mivotor.utils.d.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.GuiTests;

class UpdatingState extends UpdaterState {

  private final static Logger LOGGER = LogManager.getLogger(UpdatingState.class);

  private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;

  UpdatingState(AppUpdater updater) {
    super("AppUpdaterUpdatingState", updater);
  }

  @Override
  public final void enter() {
    // The dialog is created before installUpdate so progress events arriving later find it.
    progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(
        updater.getWindow(),
        uk.co.mivotor.utils.x.Messages.getString(
            "update_progress_dialog.title"));

    progressDialog.show(
        new Progress(""));

    updater.installUpdate();
  }

  @Override
  public final void handleProgress(uk.co.mivotor.utils.utils.Progress progress) {
    progressDialog.updateProgress(progress);
  }

  @Override
  public final void finished(uk.co.mivotor.utils.d.UpdateResult result) {
    progressDialog.close();

    // Only UNABLE_TO_RESTART is acted on; any other result just closes the dialog and the state
    // stays as it is.
    if (result == uk.co.mivotor.utils.d.UpdateResult.UNABLE_TO_RESTART) {
      // The waiting form of the dialog is used here, unlike the warning in error, so the message
      // is seen before shutDown ends the process.
      uk.co.mivotor.utils.W.d.b.InfoDialogs.showAndWait(
          updater.getWindow(),
          uk.co.mivotor.utils.x.Messages.getString(
              "update_progress_success_dialog.title"),
          uk.co.mivotor.utils.x.Messages.getString(
              "update_progress_manual_restart_required"));

      shutDown();
    }
  }

  @Override
  public final void error(String errorMessage) {
    LOGGER.warn(() -> "Update failed " + errorMessage);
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
    transitionTo(new IdleState(updater));
  }

  @Override
  public void shutDown() {
    // Under GUI tests the exit is logged first, since System.exit ends the test JVM too.
    if (GuiTests.areRunning()) {
      LOGGER.warn("System.exit() in AppUpdaterUpdatingState::shutDown()");
    }

    // Exits with status 0 whatever the result, so no code after this call runs.
    System.exit(0);
  }
}
