/*
 * Decorates one UpdateState so its event methods can be called from any thread. Each event method
 * logs the call at debug level and posts the matching call on the inner state through
 * Platform.runLater, then returns at once without waiting for the handler. Arguments such as the
 * version, progress, result or error text are captured by the lambda when the call is queued. Only
 * enter and getName act on the caller's thread, and only enter has no log line.
 */
package uk.co.mivotor.utils.d.a;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Wraps a state so every event is queued with Platform.runLater and handled on the JavaFX thread
 * in call order.
 */
class ThreadSafeState implements UpdateState {

  private final static Logger LOGGER =
      LogManager.getLogger(ThreadSafeState.class);

  /**
   * This is final, so every queued call reaches this same instance, even if the updater has moved
   * to another state by the time the call runs.
   */
  private final UpdateState state;

  ThreadSafeState(UpdateState state) {
    this.state = state;
  }

  /**
   * enter and getName are passed straight through, not queued.
   */
  @Override
  public final void enter() {
    // The inner enter runs on the calling thread and has finished before this method returns.
    state.enter();
  }

  @Override
  public final String getName() {
    return state.getName();
  }

  @Override
  public void appStartCheckForUpdate() {
    logCall("appStartCheckForUpdate");
    // The method reference binds to the wrapped state now and runs it later.
    Platform.runLater(state::appStartCheckForUpdate);
  }

  @Override
  public void checkForUpdate() {
    logCall("checkForUpdate");
    Platform.runLater(state::checkForUpdate);
  }

  @Override
  public final void updateCheckerNewVersionAvailable(
      uk.co.mivotor.utils.updatechecker.UpdateInfo newVersion) {
    logCall("newVersionAvailable " + newVersion);
    // The newVersion given to this call is the one the inner state later receives.
    Platform.runLater(() ->
        state.updateCheckerNewVersionAvailable(newVersion));
  }

  @Override
  public void updateCheckerNoNewVersionAvailable() {
    logCall("noNoVersionAvailable");
    Platform.runLater(state::updateCheckerNoNewVersionAvailable);
  }

  @Override
  public final void updateCheckerError(String errorMessage) {
    logCall("updateCheckerError " + errorMessage);
    Platform.runLater(() -> state.updateCheckerError(errorMessage));
  }

  @Override
  public void installUpdateButtonClicked() {
    logCall("installUpdateButtonClicked");
    Platform.runLater(state::installUpdateButtonClicked);
  }

  @Override
  public void cancelButtonClicked() {
    logCall("cancelButtonClicked");
    Platform.runLater(state::cancelButtonClicked);
  }

  @Override
  public final void handleProgress(Progress progress) {
    logCall("handleProgress " + progress);
    Platform.runLater(() -> state.handleProgress(progress));
  }

  @Override
  public final void finished(uk.co.mivotor.utils.d.UpdateResult result) {
    logCall("finished");
    // The result is passed through unchanged to the inner state when the queued call runs.
    Platform.runLater(() -> state.finished(result));
  }

  @Override
  public final void error(String errorMessage) {
    logCall("error " + errorMessage);
    Platform.runLater(() -> state.error(errorMessage));
  }

  @Override
  public void userCancelled() {
    logCall("userCancelled");
    Platform.runLater(state::userCancelled);
  }

  @Override
  public void shutDown() {
    logCall("shutDown");
    // This shutdown is deferred like the other events, so it runs only after the calls queued
    // before it.
    Platform.runLater(state::shutDown);
  }

  /**
   * The name is read when the event is queued, which may differ from the state that handles it.
   */
  private void logCall(String message) {
    // With {} placeholders, log4j formats the line only when debug is enabled, but callers build
    // the message string before this call either way.
    LOGGER.debug("{} in state {}", message, state.getName());
  }
}
