/*
 * Wraps a DebugLogExporter and forwards each Reporter callback through Platform.runLater, so a
 * background writer's progress, completion and error reports run on the JavaFX application thread.
 */
package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

/**
 * {@link javafx.application.Platform#runLater(Runnable)} decorator for {@link Reporter} implementations.
 */
public final class FxLogSink implements Reporter {

  public FxLogSink(final DebugLogExporter delegate) {
    this.delegate = delegate;
  }

  @Override
  public void report(final Progress m) {
    Platform.runLater(() -> delegate.report(m));
  }

  @Override
  public void report() {
    Platform.runLater(delegate::report);
  }

  @Override
  public void report(final String error) {
    Platform.runLater(() -> delegate.report(error));
  }

  private final Reporter delegate;
}
