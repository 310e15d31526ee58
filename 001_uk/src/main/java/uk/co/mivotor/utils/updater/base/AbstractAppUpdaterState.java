/*
 * Gives every updater state a default for each event: it logs a warning naming the event and the
 * current state, and does nothing else. A subclass overrides only the events it expects. Each
 * state keeps its name and the shared StatusReporter context. Subclasses move the updater on by
 * building the next state with that same context and passing it to changeState.
 */
package uk.co.mivotor.utils.updater.base;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updater.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Responsible for Abstraction App Updater State.
 */
abstract class AbstractAppUpdaterState implements AppUpdaterState {

   private static final Logger LOG = LogManager.getLogger(AbstractAppUpdaterState.class);
   private final String name;
   /**
    * Subclasses read settings, windows and the downloader through this context, and hand it to
    * each state they create.
    */
   protected final StatusReporter mStateContext; // For sub classes to access functionality in the state context

   protected AbstractAppUpdaterState(final String state, final StatusReporter stateContext) {
      this.name = state;
      this.mStateContext = stateContext;
   }

   /**
    * Final, so every transition goes through the context that holds the current state; the caller
    * builds newState itself.
    */
   final void changeState(final AbstractAppUpdaterState newState) {
      mStateContext.changeState(newState);
   }

   /**
    * Empty by default; states with work to start on entry, such as opening a dialog, override it.
    */
   @Override
   public void stateEntry() {
      // Do nothing
   }

   @Override
   public String getName() {
      return this.name;
   }

   /**
    * This and each event handler below only log, so an event that arrives in a state that does not
    * handle it is dropped.
    */
   @Override
   public void appStartCheckForUpdate() {
      logUnexpected("appStartCheckForUpdate");
   }

   @Override
   public void checkForUpdate() {
      logUnexpected("checkForUpdate");
   }

   @Override
   public void updateCheckerNewVersionAvailable(UpdateNotification updateInfo) {
      logUnexpected("updateCheckerNewVersionAvailable");
   }

   @Override
   public void updateCheckerNoNewVersionAvailable() {
      logUnexpected("updateCheckerNoNewVersionAvailable");
   }

   @Override
   public void onUpdateResult(AvailableVersions versions) {
      logUnexpected("onUpdateResult");
   }

   @Override
   public void updateCheckerError(String error) {
      logUnexpected("updateCheckerError " + error);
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
   public void finished(RestartResult result) {
      logUnexpected("finished");
   }

   @Override
   public void error(String message) {
      logUnexpected("error " + message);
   }

   @Override
   public void userCancelled() {
      logUnexpected("userCancelled");
   }

   @Override
   public void shutDown() {
      logUnexpected("shutDown");
   }

   private void logUnexpected(String message) {
      // The supplier builds the text only when a warning is logged, e.g. "UNEXPECTED_MESSAGE
      // shutDown, state:AppUpdaterDownloadState".
      LOG.warn(() -> "UNEXPECTED_MESSAGE " + message + ", state:" + getName());
   }

   /**
    * Appends two HTML line breaks and a translated link text to errorMessage. The link is the
    * filtered release page of the last seen version if one is recorded, otherwise the details base
    * URL; e.g. "Disk full" becomes "Disk full<br><br>" followed by that text.
    */
   final String withAutoUpdateFailedMessage(String errorMessage) {

      // Get the latest version info
      final var config = mStateContext.getUpdateInfo();
      // If there is no latest version on record, the link falls back to the product details page
      // rather than a release page.
      final var latestUpdate = config.getUpdateSettings().getLastSeenVersion();

      // Direct to the product details page, if we don't have an update.
      final var releasePageUrl = latestUpdate.map(
                 version -> config.applyFilter(version.
                 toVersionString())).
                 orElse(config.getDetailsBaseUrl());

      // Message describing the download link
      String info = errorMessage + "<br><br>";
      info += UiStrings.translate("update_progress_error_dialog.auto_update_failed", releasePageUrl);

      return info;
   }
}
