/*
 * Turns the "data" entry of a snippet's returned map into a list of strings and hands it to a
 * callback on the JavaFX application thread, paired with an empty error message.
 */
package seo.spider.spider.javascript;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.NamedValues;

public final class CallbackDataHandler implements ResponseHandler {
  private final Consumer<NamedValues> callback;

  public CallbackDataHandler(Consumer<NamedValues> callback) {
    this.callback = callback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void handle(int i, int resultLimit, Map<?, ?> returnedResult) {
    List<String> results = new ArrayList<>();
    Object data = returnedResult.get("data");
    if (data == null) {
      results.add("null");
    } else if (data instanceof List) {
      List<Object> actualValues = (List<Object>) data;
      // Copies at most resultLimit items: a 300-item list with a limit of 250 yields 250 strings,
      // and a limit of 0 yields an empty list.
      for (int j = 0; j < Math.min(resultLimit, actualValues.size()); j++) {
        results.add(String.valueOf(actualValues.get(j)));
      }
    } else {
      results.add(data.toString());
    }
    NamedValues namedValues = new NamedValues(results, "");
    Platform.runLater(() -> callback.accept(namedValues));
  }
}
