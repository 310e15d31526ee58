/*
 * Wraps another VisState so that each event other than getName and cancel is logged and then
 * queued with Platform.runLater. The wrapped state handles it on the JavaFX application thread.
 * Callers on any thread can raise events, and runLater runs them in the order they were queued.
 * The wrapped state reference is not reassigned anywhere in this class.
 */
package uk.co.mivotor.ui.visualisations.state;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.visualisations.JsonResponse;

/**
 * Wraps {@link VisState}
 * All events are marshalled to {@link Platform#runLater(Runnable)} to ensure all events
 * are processed on the JavaFx Application Thread
 */
public class FxStateAdapter implements VisState {

    private static final Logger LOG = LogManager.getLogger(FxStateAdapter.class);

    /**
     * Read when each log line is written and again when each queued lambda runs, since the lambdas
     * capture this adapter rather than the state.
     */
    private VisState state;

    public FxStateAdapter(VisState state) {
        this.state = state;
    }

    @Override
    public final String getName() {
        return state.getName();
    }

    @Override
    public final void loadPage(String page) {
        // The log line is written on the caller's thread, before the event is handled, so it names
        // the state current at the time of the call.
        LOG.info("loadPage {} in state {} ", page, state.getName());
        Platform.runLater(() -> state.loadPage(page));
    }

    @Override
    public void pageLoaded() {
        LOG.info("pageLoaded in state {} ", state.getName());
        Platform.runLater(() -> state.pageLoaded());
    }

    @Override
    public final void pageLoadFailed() {
        LOG.info("pageLoadFailed in state {} ", state.getName());
        Platform.runLater(() -> state.pageLoadFailed());
    }


    @Override
    public final void requestJson() {
        LOG.info("requestJson in state {} ", state.getName());
        Platform.runLater(() -> state.requestJson());
    }

    @Override
    public void handleJsonResult(JsonResponse result) {
        LOG.info("handleJsonResult in state {} ", state.getName());
        Platform.runLater(() -> state.handleJsonResult(result));
    }

    @Override
    public final void clear() {
        LOG.info("clear in state {} ", state.getName());
        Platform.runLater(() -> state.clear());
    }

    @Override
    public void cancel() {
        LOG.info("cancel in state {} ", state.getName());
        // Cancel runs at once on the calling thread rather than being queued, so it takes effect
        // before any events still waiting in the JavaFX queue.
        state.cancel();
    }




}
