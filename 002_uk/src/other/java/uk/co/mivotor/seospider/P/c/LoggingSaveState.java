/*
 * Wraps another SaveState and logs each message at debug level before forwarding it unchanged. The
 * wrapper copies the delegate's fields and state name, so getStateName reports the delegate's
 * name.
 */
package uk.co.mivotor.seospider.P.c;

/** Decorates a {@link SaveState}, adding debug logging of each message it receives. */
public final class LoggingSaveState extends SaveState {

  private final SaveState delegate;

  public LoggingSaveState(SaveState delegate) {
    // States that the delegate switches to itself, such as a CancellingSaveState, are created
    // unwrapped and log nothing here.
    super(delegate.spider, delegate.context, delegate.listener, delegate.file, delegate.getStateName());
    this.delegate = delegate;
  }

  @Override
  public final void id1986286646() {
    // The lambda builds the string only when debug logging is enabled.
    log.debug(() -> "stateEntry() in state " + getStateName());
    delegate.id1986286646();
  }

  @Override
  public final void id1986286646(uk.co.mivotor.seospider.l.id406866189 cancel) {
    log.debug(() -> "cancel() in state " + getStateName());
    delegate.id1986286646(cancel);
  }

  @Override
  public final void id() {
    log.debug(() -> "saveComplete() in state " + getStateName());
    delegate.id();
  }

  @Override
  public final void id234677204() {
    log.debug(() -> "saveCancelled() in state " + getStateName());
    delegate.id234677204();
  }

  @Override
  public final void id1986286646(Exception e) {
    log.debug(() -> "handleException() in state " + getStateName());
    delegate.id1986286646(e);
  }
}
