package uk.co.mivotor.utils.appupdater.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.help.HelpLinkManager;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Responsible for Abstraction App Updater State.
 */
abstract class AbstractAppUpdaterState implements AppUpdaterState {

   private static final Logger LOG = LogManager.getLogger(AbstractAppUpdaterState.class);
   private final String name;
   protected final AbstractAppUpdaterStateContext mStateContext; // For sub classes to access functionality in the state context

   protected AbstractAppUpdaterState(final String state, final AbstractAppUpdaterStateContext stateContext) {
      this.name = state;
      this.mStateContext = stateContext;
   }

   /**
    * All transitions go through the context, so it alone owns which state is current.
    */
   final void changeState(final AbstractAppUpdaterState newState) {
      mStateContext.changeState(newState);
   }

   @Override
   public void stateEntry() {
      // Do nothing
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public void appStartCheckForUpdate() {
      // By default every event is logged as unexpected and then ignored; each state overrides only
      // the events it handles.
      logUnexpected("appStartCheckForUpdate");
   }

   @Override
   public void checkForUpdate() {
      logUnexpected("checkForUpdate");
   }

   @Override
   public void updateCheckerNewVersionAvailable(UpdateInfo updateInfo) {
      logUnexpected("updateCheckerNewVersionAvailable");
   }

   @Override
   public void updateCheckerNoNewVersionAvailable() {
      logUnexpected("updateCheckerNoNewVersionAvailable");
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
   public void finished() {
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
      // The message is built lazily, so it is only made when warn logging is on.
      LOG.warn(() -> "UNEXPECTED_MESSAGE " + message + ", state:" + getName());
   }

   final String withAutoUpdateFailedMessage(String errorMessage) {

      // Get the latest version info
      final var config = mStateContext.getUpdateCheckerConfig();
      // If there is no latest version on record, the link falls back to the home page rather than
      // a release page.
      final var latestUpdate = config.dataAccess().getLatestVersion();

      // Direct to the homepage, if we don't have an update.
      final var releasePageUrl = latestUpdate.map(
                 version -> config.getReleaseVersionDownloadLink(version.
                 getDisplayVersion())).
                 orElse(HelpLinkManager.getHomePage());

      // Message describing the download link
      String info = errorMessage + "<br><br>";
      info += UiStrings.translate("update_progress_error_dialog.auto_update_failed", releasePageUrl);

      return info;
   }
}
