/*
 * Single-instance Executor that queues each task onto the JavaFX application thread via
 * Platform.runLater.
 */
package uk.co.mivotor.utils.bg.fx;

import java.util.concurrent.Executor;

import javafx.application.Platform;

public enum FxExecutor implements Executor {
  INSTANCE;

  @Override
  public final void execute(Runnable r) {
    Platform.runLater(r);
  }
}
