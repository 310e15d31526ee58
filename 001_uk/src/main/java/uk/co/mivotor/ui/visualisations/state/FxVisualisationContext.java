/*
 * Context given to the states. It forwards to a BaseVisualisation, queueing loadPage, fetchJson,
 * handleJsonResult and clearView with Platform.runLater so they run on the JavaFX application
 * thread. setState and cancelPending are forwarded at once on the calling thread.
 */
package uk.co.mivotor.ui.visualisations.state;

import javafx.application.Platform;

import uk.co.mivotor.ui.visualisations.BaseVisualisation;
import uk.co.mivotor.ui.visualisations.JsonResponse;

/**
 * Marshals calls from the State objects onto the JavaFx Application Thread
 */
public final class FxVisualisationContext implements VisualisationContext {

    private final VisualisationContext delegate;

    public FxVisualisationContext(BaseVisualisation delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void setState(VisState state) {
        // Applied immediately, so a state change made inside an event handler is in place before
        // any view action it queued runs.
        delegate.setState(state);
    }

    @Override
    public final void loadPage(String path) {
        Platform.runLater(() -> delegate.loadPage(path));
    }

    @Override
    public final void fetchJson() {
        Platform.runLater(delegate::fetchJson);
    }

    @Override
    public final void handleJsonResult(JsonResponse result) {
        Platform.runLater(() -> delegate.handleJsonResult(result));
    }

    @Override
    public final void clearView() {
        Platform.runLater(delegate::clearView);
    }

    @Override
    public final void cancelPending() {
        delegate.cancelPending();
    }


}
