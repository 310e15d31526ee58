/*
 * Routes the map a snippet returns to a handler chosen by its "method" entry. Subclasses decide
 * where errors go and which handler each method name gets.
 */
package seo.spider.spider.javascript;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.custom.javascript.ScriptFunction;

public abstract class MethodHandler {
  private static final Logger logger = LogManager.getLogger(MethodHandler.class);

  final ResponseHandler dispatch(int snippetIndex, Object givenObject) {
    ResponseHandler responseHandler = null;
    // A null or non-Map value means the snippet returned nothing usable, so an error is reported
    // and null is returned.
    if (givenObject != null && givenObject instanceof Map<?, ?> returnedResult) {
      Object methodName = returnedResult.get("method");
      if (methodName != null) {
        if (methodName.equals(ScriptFunction.DATA.getApiName())) {
          responseHandler = createDataHandler();
        } else if (methodName.equals(ScriptFunction.SAVE_TEXT.getApiName())) {
          responseHandler = createSaveTextHandler();
        } else if (methodName.equals(ScriptFunction.SAVE_URLS.getApiName())) {
          responseHandler = createSaveUrlsHandler();
        } else if (methodName.equals(ScriptFunction.ERROR.getApiName())) {
          Object msg = returnedResult.get("msg");
          reportError(snippetIndex,
              (msg != null && msg instanceof String) ? (String) msg : "No error msg found");
        }
      } else {

        logger.error(() -> "Missing method in " + givenObject);
        reportError(snippetIndex, "Missing seoSpider method. See docs for available methods");
      }
    } else {
      logger.error(
          () -> "No data returned. 'return' not called on last method");
      reportError(snippetIndex,
          "No data returned. Ensure you call 'return seoSpider.data(your_data)'");
    }
    // Null is also returned, with nothing reported, when the method name matches none of the four
    // API names.
    return responseHandler;
  }

  protected abstract void reportError(int snippetIndex, String errorMsg);

  protected abstract ResponseHandler createDataHandler();

  protected abstract SaveTextHandler createSaveTextHandler();

  protected abstract SaveUrlsHandler createSaveUrlsHandler();
}
