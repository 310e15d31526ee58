/*
 * Turns a web load worker's state and two flags, failed and processed, into one placeholder state
 * for the preview. The constructor binds previewState to a binding over loadState, processed and
 * failed, so it is recomputed whenever any of them changes. Callers change only the inputs through
 * the setters. previewState is bound, so setting it directly would throw.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.concurrent.Worker;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;

public final class PreviewStateModel {

  private final SimpleObjectProperty<PlaceholderState> previewState =
      new SimpleObjectProperty<>(PlaceholderState.IDLE);

  private final SimpleObjectProperty<Worker.State> loadState =
      new SimpleObjectProperty<>(Worker.State.READY);

  private final SimpleBooleanProperty failed = new SimpleBooleanProperty(false);

  private final SimpleBooleanProperty processed = new SimpleBooleanProperty(false);

  PreviewStateModel() {
    previewState.bind(Bindings.createObjectBinding(this::getPlaceholder,
        loadState,
        processed,
        failed));
  }

  // Derives the placeholder from the load state and the failed/processed flags
  private PlaceholderState getPlaceholder() {
    // This check runs first, so SUCCEEDED with processed false gives DONE even when failed is
    // true; SUCCEEDED with processed true falls through and gives LOADING unless failed is set.
    if (getLoadState() == Worker.State.SUCCEEDED && !processed.get()) {
      return PlaceholderState.DONE;
    }
    // Errors are checked before loading, so RUNNING with failed true gives ERRORED rather than
    // LOADING.
    if (getLoadState() == Worker.State.FAILED || getLoadState() == Worker.State.CANCELLED || failed.get()) {
      return PlaceholderState.ERRORED;
    }
    if (processed.get() || getLoadState() == Worker.State.RUNNING || getLoadState() == Worker.State.SCHEDULED) {
      return PlaceholderState.LOADING;
    }
    // Reached only for READY with both flags false.
    return PlaceholderState.IDLE;
  }

  public PlaceholderState getPreviewState() {
    return previewState.get();
  }

  public SimpleObjectProperty<PlaceholderState> previewStateProperty() {
    return previewState;
  }

  private Worker.State getLoadState() {
    return loadState.get();
  }

  public void setLoadState(final Worker.State loadState) {
    this.loadState.set(loadState);
  }

  public SimpleObjectProperty<Worker.State> loadStateProperty() {
    return loadState;
  }

  public void setFailed(final boolean failed) {
    this.failed.set(failed);
  }

  public SimpleBooleanProperty processedProperty() {
    return processed;
  }

  public void setProcessed(final boolean processed) {
    this.processed.set(processed);
  }

}
