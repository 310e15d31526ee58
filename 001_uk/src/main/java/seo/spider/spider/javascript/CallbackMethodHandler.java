/*
 * Supplies the MethodHandler hooks for callers that want snippet output sent to a single callback:
 * errors and data reach it through Platform.runLater, and both save handlers get the same callback
 * to report their outcome.
 */
package seo.spider.spider.javascript;

import java.util.function.Consumer;

import javafx.application.Platform;

import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.NamedValues;

/**
 * Handler that passes custom JavaScript results and errors to a callback
 *
 */
public final class CallbackMethodHandler extends MethodHandler {
  private final Consumer<NamedValues> callback;

  public CallbackMethodHandler(Consumer<NamedValues> callback) {
    this.callback = callback;
  }

  @Override
  protected final void reportError(int snippetIndex, String errorMsg) {
    // An error result carries null values and the message, while data results carry a list of
    // strings.
    Platform.runLater(() -> callback.accept(new NamedValues(null, errorMsg)));
  }

  @Override
  protected final ResponseHandler createDataHandler() {
    return new CallbackDataHandler(callback);
  }

  @Override
  protected final SaveTextHandler createSaveTextHandler() {
    return new SaveTextHandler(callback);
  }

  @Override
  protected final SaveUrlsHandler createSaveUrlsHandler() {
    return new SaveUrlsHandler(callback);
  }
}
