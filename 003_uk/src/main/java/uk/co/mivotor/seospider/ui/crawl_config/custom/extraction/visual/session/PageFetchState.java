/*
 * Derives a single PlaceholderState for a page fetch from three raw inputs: a JavaFX Worker state
 * and two boolean flags, loaded and failed. Callers push updates through setWorkerState, setLoaded
 * and setFailed, and the bound extractionState recomputes on every change. UI code reads or
 * observes the result through getExtractionState and extractionStateProperty. The constructor is
 * package-private, so only code in this package can create one.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.concurrent.Worker.State;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;

public final class PageFetchState {
    private final SimpleObjectProperty<PlaceholderState> extractionState = new SimpleObjectProperty<>(PlaceholderState.IDLE);

    // Raw flags kept private
    private final SimpleObjectProperty<State> workerState = new SimpleObjectProperty<>(State.READY);
    private final SimpleBooleanProperty failed = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty loaded = new SimpleBooleanProperty(false);

    /**
     * The binding lists workerState, loaded and failed as dependencies, so a change to any of them
     * invalidates extractionState and the lambda runs again on the next read.
     */
    PageFetchState() {
        // Bind after all raw flags are constructed
        extractionState.bind(Bindings.createObjectBinding(
                () -> {
                    // The checks run in order and the first match wins. For example, SUCCEEDED
                    // with failed true and loaded false still yields DONE, while SUCCEEDED with
                    // loaded true falls through to LOADING when failed is false.
                    if (getWorkerState() == State.SUCCEEDED && !loaded.get()) {
                        return PlaceholderState.DONE;
                    } else if (getWorkerState() == State.FAILED || getWorkerState() == State.CANCELLED || failed.get()) {
                        return PlaceholderState.ERRORED;
                    } else if (loaded.get() || getWorkerState() == State.RUNNING || getWorkerState() == State.SCHEDULED) {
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
     * extractionState is bound, so calling set on the returned property throws a RuntimeException;
     * listen to it or bind to it instead.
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
