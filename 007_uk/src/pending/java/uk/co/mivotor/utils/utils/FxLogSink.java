package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

/**
 * {@link javafx.application.Platform#runLater(Runnable)} decorator for {@link id2019911509} implementations.
 */
public final class FxLogSink implements id2019911509 {

  /**
   * The parameter is the concrete exporter, while the field stores it as the interface type.
   */
  public FxLogSink(final DebugLogExporter delegate) {
    this.delegate = delegate;
  }

  @Override
  public void id1162298492(final Progress m) {
    // Every call is queued onto the FX thread, so it returns before the delegate runs and can be
    // made from any thread.
    Platform.runLater(() -> delegate.id1162298492(m));
  }

  @Override
  public void id1162298492() {
    Platform.runLater(delegate::id1162298492);
  }

  @Override
  public void id1162298492(final String error) {
    Platform.runLater(() -> delegate.id1162298492(error));
  }

  private final id2019911509 delegate;
}
