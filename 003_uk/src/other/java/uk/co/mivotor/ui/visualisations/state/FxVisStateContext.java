/*
 * Routes state callbacks to the visualisation. loadPage, requestJson, handleJsonResult and
 * clearView are queued on the JavaFX application thread, while setState and cancelLoad run
 * immediately on the caller's thread.
 */
package uk.co.mivotor.ui.visualisations.state;

import javafx.application.Platform;

import uk.co.mivotor.ui.visualisations.AbstractVisualisation;
import uk.co.mivotor.ui.visualisations.ExportResult;

/**
 * {@link VisStateContext} that delegates to an {@link AbstractVisualisation} on the JavaFX app
 * thread.
 */
public final class FxVisStateContext implements VisStateContext {

    private final VisStateContext context;

    public FxVisStateContext(AbstractVisualisation visualisation) {
        this.context = visualisation;
    }

    @Override
    public final void setState(VisState state) {
        // This runs immediately, so a state that calls a queued action and then setState is
        // already replaced before the queued action runs.
        context.setState(state);
    }

    @Override
    public final void loadPage(String page) {
        Platform.runLater(() -> context.loadPage(page));
    }

    @Override
    public final void requestJson() {
        Platform.runLater(context::requestJson);
    }

    @Override
    public final void handleJsonResult(ExportResult result) {
        Platform.runLater(() -> context.handleJsonResult(result));
    }

    @Override
    public final void clearView() {
        Platform.runLater(context::clearView);
    }

    @Override
    public final void cancelLoad() {
        context.cancelLoad();
    }
}
