/*
 * Supplies the MethodHandler hooks used during a crawl, writing data and error text into the tab's
 * page result, keyed by snippet index.
 */
package seo.spider.spider.javascript;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.spider.chrome.BrowserTab;

import uk.co.mivotor.seospider.data.AmpResult;

public final class ResultStoreMethodHandler extends MethodHandler {
  private final AmpResult resultStore;

  ResultStoreMethodHandler(BrowserTab browserTab) {
    this.resultStore = browserTab.getPage();
  }

  @Override
  protected final void reportError(int snippetIndex, String errorMsg) {
    // Stored the same way as data results, with the message as a one-item list so that it fills
    // the snippet's result slot.
    if (resultStore.getHeadingsTextByLevel().isEmpty()) {
      Map<Integer, List<String>> resultMap = new HashMap<>();
      resultMap.put(snippetIndex, List.of(errorMsg));
      resultStore.setCustomJavaScript(resultMap);
    } else {
      resultStore.getHeadingsTextByLevel().put(snippetIndex, List.of(errorMsg));
    }
  }

  @Override
  protected final ResponseHandler createDataHandler() {
    return new ResultDataHandler(resultStore);
  }

  @Override
  protected final SaveTextHandler createSaveTextHandler() {
    // The save handlers still write their files; the no-op callback only discards their outcome
    // message.
    return new SaveTextHandler(ignore -> { // callback not relevant here
    });
  }

  @Override
  protected final SaveUrlsHandler createSaveUrlsHandler() {
    return new SaveUrlsHandler(ignore -> { // callback not relevant here
    });
  }
}
