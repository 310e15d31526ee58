/*
 * Converts the "data" entry of a script result into a list of strings. It then hands that list,
 * with an empty error, to the callback on the JavaFX application thread.
 */
package seo.spider.spider.interception.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;

import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.BrowserResult;

public final class DataCallbackHandler implements ResponseHandler {
    private final Consumer<BrowserResult> callback;

    public DataCallbackHandler(final Consumer<BrowserResult> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void handle(final int requestId, final int limit, final Map<?, ?> params) {
        final List<String> dataValue = new ArrayList<>();

        final var data = params.get("data");
        // A missing or null data entry yields the one-element list ["null"] rather than an empty
        // list.
        if (data == null) {
            dataValue.add("null");
        } else if (data instanceof List<?> list) {
            // At most limit elements are kept. Example: limit 3 with a five-element list keeps the
            // first three, and limit 10 keeps all five; a zero or negative limit gives an empty
            // list.
            final var realLimit = Math.min(limit, list.size());
            for (var i = 0; i < realLimit; i++) {
                dataValue.add(list.get(i).toString());
            }
        } else {
            // Any non-list value becomes a single string through toString.
            dataValue.add(data.toString());
        }
        final var result = new BrowserResult(dataValue, "");
        Platform.runLater(() -> callback.accept(result));
    }
}
