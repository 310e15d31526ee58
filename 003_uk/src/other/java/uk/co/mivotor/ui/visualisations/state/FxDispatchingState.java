/*
 * Wraps one state so that callers on any thread can fire events. Each event is logged and then
 * replayed on the JavaFX application thread, except cancel, which runs at once on the calling
 * thread.
 */
package uk.co.mivotor.ui.visualisations.state;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.visualisations.ExportResult;

/** {@link VisState} that delegates to a wrapped state on the JavaFX app thread. */
public class FxDispatchingState implements VisState {

    private static final Logger logger = LogManager.getLogger(FxDispatchingState.class);

    /**
     * The wrapped state is not reassigned after construction, so every event reaches the same
     * object.
     */
    private VisState delegate;

    public FxDispatchingState(VisState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String getName() {
        return delegate.getName();
    }

    @Override
    public final void loadPage(String page) {
        logger.info("loadPage {} in state {} ", page, delegate.getName());
        // Platform.runLater returns immediately, so the load has not started when this method
        // returns. Queued events run on the FX thread in the order they were posted.
        Platform.runLater(() -> delegate.loadPage(page));
    }

    @Override
    public void pageLoaded() {
        logger.info("pageLoaded in state {} ", delegate.getName());
        Platform.runLater(() -> delegate.pageLoaded());
    }

    @Override
    public final void pageLoadFailed() {
        logger.info("pageLoadFailed in state {} ", delegate.getName());
        Platform.runLater(() -> delegate.pageLoadFailed());
    }

    @Override
    public final void requestJson() {
        logger.info("requestJson in state {} ", delegate.getName());
        Platform.runLater(() -> delegate.requestJson());
    }

    @Override
    public void handleJsonResult(ExportResult result) {
        logger.info("handleJsonResult in state {} ", delegate.getName());
        Platform.runLater(() -> delegate.handleJsonResult(result));
    }

    @Override
    public final void clear() {
        logger.info("clear in state {} ", delegate.getName());
        Platform.runLater(() -> delegate.clear());
    }

    @Override
    public void cancel() {
        logger.info("cancel in state {} ", delegate.getName());
        // This runs synchronously, so cancel can take effect before events already queued with
        // runLater are processed.
        delegate.cancel();
    }
}
