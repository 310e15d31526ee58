/*
 * Wraps another save state and forwards each event to it unchanged, first logging the event at
 * debug level.
 */
package uk.co.mivotor.seospider.save.state;

import uk.co.mivotor.seospider.upgrade.CancellationReason;

public final class LoggingSaveState extends SaveState {
    private final SaveState delegate;

    public LoggingSaveState(SaveState delegate) {
        // Takes the delegate's notifier, contexts, output file and state name, so the wrapper
        // reports the same name as the state it wraps.
        super(delegate.stateNotifier, delegate.crawlContext, delegate.eventBus, delegate.outputFile, delegate.getStateName());
        this.delegate = delegate;
    }

    @Override
    public void stateEntry() {
        logger.debug(() -> "stateEntry() in state " + getStateName());
        delegate.stateEntry();
    }

    @Override
    public void cancel(CancellationReason reason) {
        logger.debug(() -> "cancel() in state " + getStateName());
        delegate.cancel(reason);
    }

    @Override
    public void onSuccess() {
        // The log labels use other event names, so saveComplete here stands for onSuccess.
        logger.debug(() -> "saveComplete() in state " + getStateName());
        delegate.onSuccess();
    }

    @Override
    public void onCancel() {
        logger.debug(() -> "saveCancelled() in state " + getStateName());
        delegate.onCancel();
    }

    @Override
    public void onError(final Exception e) {
        logger.debug(() -> "handleException() in state " + getStateName());
        delegate.onError(e);
    }
}
