/*
 * Passes a script's returned value to the handler named by its "method" key, and reports malformed
 * results. Subclasses supply four hooks: an error sink and factories for data, saveText and
 * saveUrls handlers. Each dispatchMethod call invokes one factory, or sendError, or neither for an
 * unknown method. It returns the created handler or null.
 */
package seo.spider.spider.interception.handler;

import java.util.Map;

import lombok.extern.log4j.Log4j2;

/** Picks the handler for a script result by its "method" key and reports errors. */
@Log4j2
public abstract class ScriptMethodHandler {

    /**
     * Example: {method: "error", msg: "boom"} calls sendError(id, "boom") and returns null.
     * {method: "data"} returns createDataHandler's result without reading other keys. A non-Map
     * such as null or a String sends the "No data returned" message.
     */
    final ResponseHandler dispatchMethod(final int requestId, final Object object) {
        ResponseHandler handler = null;
        boolean sendError = false;

        String errorMsg = "";

        if (object != null && object instanceof Map<?, ?> data) {

            // The method value is compared with String literals, so a non-string value matches
            // none of them and yields null with no error.
            final var method = data.get("method");
            if (method != null) {
                if (method.equals("data")) {
                    handler = createDataHandler();
                } else if (method.equals("saveText")) {
                    handler = createSaveTextHandler();
                } else if (method.equals("saveUrls")) {
                    handler = createSaveUrlsHandler();
                } else if (method.equals("error")) {
                    sendError = true;

                    final var obj = data.get("msg");

                    // A missing or non-string msg falls back to a fixed message.
                    if (obj != null && obj instanceof String str) errorMsg = str;
                    else errorMsg = "No error msg found";
                }
            } else {
                sendError = true;
                log.error(() -> "Missing method in " + object);
                errorMsg = "Missing seoSpider method. See docs for available methods";
            }
        } else {
            sendError = true;
            log.error(() -> "No data returned. 'return' not called on last method");
            errorMsg = "No data returned. Ensure you call 'return seoSpider.data(your_data)'";
        }
        // sendError runs at most once per call, and only in the branches where handler stays null.
        if (sendError) {
            sendError(requestId, errorMsg);
        }
        return handler;
    }



    /**
     * Receives the request id and message for every malformed or error result.
     */
    protected abstract void sendError(int requestId, String errorMsg);

    /**
     * Called once per "data" dispatch; the subclasses in this package return a new handler each
     * time.
     */
    protected abstract ResponseHandler createDataHandler();

    protected abstract SaveTextMethodHandler createSaveTextHandler();

    protected abstract SaveUrlsMethodHandler createSaveUrlsHandler();

}
