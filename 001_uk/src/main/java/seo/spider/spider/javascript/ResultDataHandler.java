/*
 * Converts a snippet's "data" entry into strings, capped at resultLimit, and stores them in the
 * page result under the snippet's index.
 */
package seo.spider.spider.javascript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.data.AmpResult;

final class ResultDataHandler implements ResponseHandler {
  private final AmpResult resultStore;

  ResultDataHandler(AmpResult resultStore) {
    this.resultStore = resultStore;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void handle(int i, int resultLimit, Map<?, ?> returnedResult) {
    List<String> results = new ArrayList<>();
    Object data = returnedResult.get("data");
    // A null entry is stored as the single string "null"; any other value that is not a list
    // becomes its toString.
    if (data == null) {
      results.add("null");
    } else if (data instanceof List) {
      List<Object> actualValues = (List<Object>) data;
      for (int j = 0; j < Math.min(resultLimit, actualValues.size()); j++) {
        results.add(String.valueOf(actualValues.get(j)));
      }
    } else {
      results.add(data.toString());
    }

    if (!results.isEmpty()) {
      // When the map from getHeadingsTextByLevel is empty, a fresh map holding only this entry is
      // set through setCustomJavaScript. Otherwise the entry is put into that map, replacing any
      // earlier value for the same index.
      if (resultStore.getHeadingsTextByLevel().isEmpty()) {
        Map<Integer, List<String>> resultMap = new HashMap<>();
        resultMap.put(i, results);
        resultStore.setCustomJavaScript(resultMap);
      } else {
        resultStore.getHeadingsTextByLevel().put(i, results);
      }
    }
  }

}
