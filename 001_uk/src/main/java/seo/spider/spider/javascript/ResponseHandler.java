package seo.spider.spider.javascript;

import java.util.Map;

/**
 * Processes one method's result map for a snippet.
 */
public interface ResponseHandler {

  /**
   * Handles the provided Map result
   * 
   * @param i the index of the JavaScript that was executed
   * @param resultLimit limit of how many values should be processed at once
   * @param returnedResult a map containing method name and data
   */
  void handle(int i, int resultLimit, Map<?, ?> returnedResult);
}
