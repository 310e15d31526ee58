/*
 * Turns a JavaFX Worker state plus loaded and failed flags into one observable PlaceholderState
 * for loading the rendered page. It uses the same derivation as PageFetchState but keeps its own
 * inputs, so the two states change independently of each other. VisualPageModel sets failed here
 * when serialising the rendered DOM throws.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.concurrent.Worker.State;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;

public final class PageLoadState {
    private final SimpleObjectProperty<PlaceholderState> extractionState = new SimpleObjectProperty<>(PlaceholderState.IDLE);

    // Raw flags kept private
    private final SimpleObjectProperty<State> workerState = new SimpleObjectProperty<>(State.READY);
    private final SimpleBooleanProperty failed = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty loaded = new SimpleBooleanProperty(false);

    /**
     * The constructor is package-private, so instances come only from this package;
     * VisualPageModel creates one as a field.
     */
    PageLoadState() {
        // Bind after all raw flags are constructed
        extractionState.bind(Bindings.createObjectBinding(
                () -> {
                    // Precedence is DONE, then ERRORED, then LOADING, then IDLE. With the initial
                    // READY state and both flags false, none of the first three branches match, so
                    // the value starts as IDLE.
                    if (getWorkerState() == State.SUCCEEDED && !loaded.get()) {
                        return PlaceholderState.DONE;
                    } else if (getWorkerState() == State.FAILED || getWorkerState() == State.CANCELLED || failed.get()) {
                        return PlaceholderState.ERRORED;
                    } else if (loaded.get() || getWorkerState() == State.RUNNING || getWorkerState() == State.SCHEDULED) {
                        // loaded being true alone is enough for LOADING. For example, READY with
                        // loaded true gives LOADING, as long as failed is false.
                        return PlaceholderState.LOADING;
                    }
                    return PlaceholderState.IDLE;
                },
                workerState, loaded, failed));
    }

    public final PlaceholderState getExtractionState() {
        return extractionState.get();
    }

    /**
     * The returned property is bound in the constructor; setting it directly throws, so change the
     * inputs through the setters instead.
     */
    public final SimpleObjectProperty<PlaceholderState> extractionStateProperty() {
        return extractionState;
    }

    private javafx.concurrent.Worker.State getWorkerState() {
        return workerState.get();
    }

    public final void setWorkerState(javafx.concurrent.Worker.State state) {
        workerState.set(state);
    }

    public final boolean isFailed() {
        return failed.get();
    }

    public final void setFailed(boolean b) {
        failed.set(b);
    }

    public final SimpleBooleanProperty loadedProperty() {
        return loaded;
    }

    public final void setLoaded(boolean b) {
        loaded.set(b);
    }
}
