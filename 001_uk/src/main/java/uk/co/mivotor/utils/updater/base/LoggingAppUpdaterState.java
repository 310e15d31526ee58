/*
 * Wraps another updater state. Each event method logs the event and the wrapped state's name at
 * debug level, then passes the call to JavaFXExecutor.INSTANCE, which runs it on the wrapped
 * state. The logging runs on the caller's thread before the handoff, so a call is logged even if
 * its handler runs later. stateEntry and getName skip both the log and the executor and go
 * straight to the wrapped state.
 */
package uk.co.mivotor.utils.updater.base;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updater.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Responsible for logging event and delegate calls to an underlying
 * {@link AppUpdaterState}. Provides additional debugging with visibility at the
 * start of each public method call.
 */
class LoggingAppUpdaterState implements AppUpdaterState {

   private static final Logger LOG = LogManager.getLogger(LoggingAppUpdaterState.class);

   /**
    * Fixed at construction; every call, logged or not, reaches this one instance.
    */
   private final AppUpdaterState delegate;

   LoggingAppUpdaterState(AppUpdaterState s) {
      delegate = s;
   }

   @Override
   public void stateEntry() {
      // Not logged and not passed to the executor: it runs at once on the calling thread.
      delegate.stateEntry();
   }

   @Override
   public String getName() {
      return delegate.getName();
   }

   @Override
   public void appStartCheckForUpdate() {
      logCall("appStartCheckForUpdate");
      // The method reference binds delegate now; the executor decides when and on which thread the
      // handler runs.
      JavaFXExecutor.INSTANCE.execute(delegate::appStartCheckForUpdate);
   }

   @Override
   public void checkForUpdate() {
      logCall("checkForUpdate");
      JavaFXExecutor.INSTANCE.execute(delegate::checkForUpdate);
   }

   @Override
   public void updateCheckerNewVersionAvailable(UpdateNotification updateInfo) {
      logCall("newVersionAvailable " + updateInfo);
      // The lambda captures the argument, so the handler gets the same object that was logged.
      JavaFXExecutor.INSTANCE.execute(() -> delegate.updateCheckerNewVersionAvailable(updateInfo));
   }

   @Override
   public void updateCheckerNoNewVersionAvailable() {
      logCall("noNoVersionAvailable");
      JavaFXExecutor.INSTANCE.execute(delegate::updateCheckerNoNewVersionAvailable);
   }

   @Override
   public void onUpdateResult(AvailableVersions versions) {
      logCall("onUpdateResult " + versions);
      JavaFXExecutor.INSTANCE.execute(() -> delegate.onUpdateResult(versions));
   }

   @Override
   public void updateCheckerError(String error) {
      logCall("updateCheckerError " + error);
      JavaFXExecutor.INSTANCE.execute(() -> delegate.updateCheckerError(error));
   }

   @Override
   public void installUpdateButtonClicked() {
      logCall("installUpdateButtonClicked");
      JavaFXExecutor.INSTANCE.execute(delegate::installUpdateButtonClicked);
   }

   @Override
   public void cancelButtonClicked() {
      logCall("cancelButtonClicked");
      JavaFXExecutor.INSTANCE.execute(delegate::cancelButtonClicked);
   }

   @Override
   public void handleProgress(Progress progress) {
      logCall("handleProgress " + progress);
      JavaFXExecutor.INSTANCE.execute(() -> delegate.handleProgress(progress));
   }

   @Override
   public void finished(RestartResult result) {
      logCall("finished " + result);
      JavaFXExecutor.INSTANCE.execute(() -> delegate.finished(result));
   }

   @Override
   public void error(String message) {
      logCall("error " + message);
      JavaFXExecutor.INSTANCE.execute(() -> delegate.error(message));
   }

   @Override
   public void userCancelled() {
      logCall("userCancelled");
      JavaFXExecutor.INSTANCE.execute(delegate::userCancelled);
   }

   @Override
   public void shutDown() {
      logCall("shutDown");
      JavaFXExecutor.INSTANCE.execute(delegate::shutDown);
   }

   private void logCall(String message) {
      // Placeholders are filled only when debug is enabled, but callers always build the message
      // string by concatenation first.
      LOG.debug("{} in state {}", message, delegate.getName());
   }
}
