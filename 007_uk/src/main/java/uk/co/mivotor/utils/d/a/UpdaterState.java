/*
 * Base for the updater states. It keeps the owning AppUpdater and a name, leaves enter empty, and
 * by default answers each event with a logged warning. Subclasses override only the events they
 * handle and move on through transitionTo. buildErrorMessage assembles the HTML text for failure
 * dialogs.
 */
package uk.co.mivotor.utils.d.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

abstract class UpdaterState implements UpdateState {

  private final static Logger LOGGER = LogManager.getLogger(UpdaterState.class);

  protected final AppUpdater updater;
  private final String name;

  protected UpdaterState(String name, AppUpdater updater) {
    this.name = name;
    this.updater = updater;
  }

  /**
   * Goes through the updater so that the new state is wrapped, logged and entered.
   */
  final void transitionTo(UpdaterState newState) {
    updater.changeState(newState);
  }

  public void enter() {
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void appStartCheckForUpdate() {
    logUnexpected("appStartCheckForUpdate");
  }

  @Override
  public void checkForUpdate() {
    logUnexpected("checkForUpdate");
  }

  @Override
  public void updateCheckerNewVersionAvailable(
      uk.co.mivotor.utils.updatechecker.UpdateInfo newVersion) {
    logUnexpected("updateCheckerNewVersionAvailable");
  }

  @Override
  public void updateCheckerNoNewVersionAvailable() {
    logUnexpected("updateCheckerNoNewVersionAvailable");
  }

  @Override
  public void updateCheckerError(String errorMessage) {
    logUnexpected("updateCheckerError " + errorMessage);
  }

  @Override
  public void installUpdateButtonClicked() {
    logUnexpected("installUpdateButtonClicked");
  }

  @Override
  public void cancelButtonClicked() {
    logUnexpected("cancelButtonClicked");
  }

  @Override
  public void handleProgress(Progress progress) {
    logUnexpected("handleProgress");
  }

  @Override
  public void finished(uk.co.mivotor.utils.d.UpdateResult result) {
    logUnexpected("finished " + result);
  }

  @Override
  public void error(String errorMessage) {
    logUnexpected("error " + errorMessage);
  }

  @Override
  public void userCancelled() {
    logUnexpected("userCancelled");
  }

  @Override
  public void shutDown() {
    logUnexpected("shutDown");
  }

  /**
   * Events a state does not override end here, so a stray event is logged with the state name
   * instead of throwing.
   */
  private void logUnexpected(String message) {
    LOGGER.warn(() ->
        "UNEXPECTED_MESSAGE " + message + ", state:" + getName());
  }

  /**
   * Uses the latest release's download URL if the checker state knows one, and a fixed vendor
   * address otherwise.
   */
  final String buildErrorMessage(String message) {
    var updateChecker = updater.getUpdateChecker();

    var homeUrl = updateChecker
        .getState()
        .getLatestReleaseVersion()
        .map(version -> updateChecker.getReleaseDownloadUrl(version.toVersionString()))
        .orElse("https://www.vendor.example/");

    var builder = new StringBuilder(message);

    // For a PKIX failure, guidance built from the checker's update message goes between the error
    // and the home link, with HTML line breaks between the parts.
    if (uk.co.mivotor.utils.e.CertificateFiles.isPkixFailure(message)) {
      builder.append("<br><br>");
      builder.append(
          uk.co.mivotor.utils.x.Messages.getString(
              "common.solutions.message", updateChecker.getUpdateMessage()));
    }

    builder.append("<br><br>");
    builder.append(
        uk.co.mivotor.utils.x.Messages.getString(
            "update_progress_error_dialog.auto_update_failed", homeUrl));

    return builder.toString();
  }
}
