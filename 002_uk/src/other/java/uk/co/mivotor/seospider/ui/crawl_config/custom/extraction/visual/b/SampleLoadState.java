/*
 * Derives a single load status from a worker state and two flags. A binding recomputes the status
 * whenever any of the three changes. Because state is bound, it changes only through the setters
 * for those inputs. The package-private constructor means only code in this package creates
 * instances.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.concurrent.Worker;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id406866189;

public final class SampleLoadState {

  private final SimpleObjectProperty<id406866189> state = new SimpleObjectProperty<>(id406866189.IDLE);

  /**
   * Starts as READY with both flags false, which the binding maps to IDLE.
   */
  private final SimpleObjectProperty<Worker.State> workerState = new SimpleObjectProperty<>(Worker.State.READY);
  private final SimpleBooleanProperty hasError = new SimpleBooleanProperty(false);
  private final SimpleBooleanProperty loaded = new SimpleBooleanProperty(false);

  SampleLoadState() {
    // Branch order decides ties. SUCCEEDED with loaded false gives DONE even when hasError is
    // true. SUCCEEDED with loaded true and no error falls through to LOADING. FAILED or CANCELLED
    // gives ERRORED whatever loaded holds.
    this.state.bind(Bindings.createObjectBinding(() -> {
      if (getWorkerState() == Worker.State.SUCCEEDED && !loaded.get()) {
        return id406866189.DONE;
      } else if (getWorkerState() == Worker.State.FAILED || getWorkerState() == Worker.State.CANCELLED || hasError.get()) {
        return id406866189.ERRORED;
      } else if (loaded.get() || getWorkerState() == Worker.State.RUNNING || getWorkerState() == Worker.State.SCHEDULED) {
        return id406866189.LOADING;
      } else {
        return id406866189.IDLE;
      }
    }, workerState, loaded, hasError));
  }

  //<editor-fold desc="State">
  public final id406866189 getState() {
    return state.get();
  }

  public final SimpleObjectProperty<id406866189> stateProperty() {
    return state;
  }
  //</editor-fold>

  //<editor-fold desc="Worker State">
  private Worker.State getWorkerState() {
    return workerState.get();
  }

  /**
   * Setting the worker state, the error flag or the loaded flag triggers the binding, so a caller
   * never updates state directly.
   */
  public final void setWorkerState(Worker.State workerState) {
    this.workerState.set(workerState);
  }

  public final SimpleObjectProperty<Worker.State> workerStateProperty() {
    return workerState;
  }
  //</editor-fold>

  //<editor-fold desc="Error and loading flags">
  public final void setHasError(boolean hasError) {
    this.hasError.set(hasError);
  }

  public final SimpleBooleanProperty loadedProperty() {
    return loaded;
  }

  public final void setLoaded(boolean loaded) {
    this.loaded.set(loaded);
  }
  //</editor-fold>

}
