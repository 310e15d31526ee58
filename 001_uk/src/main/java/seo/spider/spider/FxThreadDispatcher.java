/*
 * Posts each SpiderListener callback to the JavaFX application thread with Platform.runLater, so
 * the delegate always runs there and the caller returns immediately.
 */
package seo.spider.spider;

import javafx.application.Platform;

import uk.co.mivotor.seospider.api.ApiProvider;

/**
 * Wraps a SpiderListener for re-dispatch in a JavaFx Event Thread via {@link Platform#runLater(Runnable)}
 *
 */
public final class FxThreadDispatcher implements SpiderListener {

  private final SpiderListener delegate;

  public FxThreadDispatcher(final SpiderListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void setPaused(boolean isPaused) {
    Platform.runLater(() -> delegate.setPaused(isPaused));
  }

  @Override
  public void onPageRecorded(final ApiProvider provider, final boolean relevant) {
    // Both arguments are captured: the boolean by value, the provider by reference.
    Platform.runLater(() -> delegate.onPageRecorded(provider, relevant));
  }
}
