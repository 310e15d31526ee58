/*
 * Wraps another save state, logging each incoming message at debug level and then forwarding it
 * unchanged to the wrapped state.
 */
package uk.co.mivotor.seospider.save.state;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;

/**
 * Logging decorator of a {@link SaveState}.
 */
public class LoggingSaveState extends SaveState {
  private static final Logger log = LogManager.getLogger(LoggingSaveState.class);

  private final SaveState delegate;

  public LoggingSaveState(SaveState delegate) {
    // Copies the delegate's IO thread, context, services, file and name, so the wrapper's log
    // lines show the delegate's state name.
    super(delegate.spider, delegate.controller, delegate.uiHost, delegate.file, delegate.getStateName());
    this.delegate = delegate;
  }

  @Override
  public final void stateEntry() {
    // The message is built in a supplier, so the concatenation only runs when debug logging is
    // enabled.
    log.debug(() -> "stateEntry() in state " + getStateName());
    delegate.stateEntry();
  }

  @Override
  public final void cancel(CancelReason reason) {
    log.debug(() -> "cancel() in state " + getStateName());
    delegate.cancel(reason);
  }

  @Override
  public void onSuccess() {
    // Labels use the same message names as the base class's unexpected-message warnings:
    // saveComplete, saveCancelled, handleException.
    log.debug(() -> "saveComplete() in state " + getStateName());
    delegate.onSuccess();
  }

  @Override
  public void onCancel() {
    log.debug(() -> "saveCancelled() in state " + getStateName());
    delegate.onCancel();
  }

  @Override
  public final void onError(Exception e) {
    log.debug(() -> "handleException() in state " + getStateName());
    delegate.onError(e);
  }
}
