/*
 * Stores script results for the page being crawled in that page's MemorySpiderURL rather than
 * sending them to a UI callback. Data results go to a DataMethodHandler over the same object.
 * Errors go into its getLangCode map, keyed by request id. The save handlers get callbacks that do
 * nothing, so their files are still written but their outcomes are dropped.
 */
package seo.spider.spider.interception.handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.spider.cdp.InterceptionContext;

import uk.co.mivotor.seospider.data.MemorySpiderURL;

public final class ResultCollectingHandler extends ScriptMethodHandler {
    /**
     * Captured from the context once at construction, so every later error and data result writes
     * to this same object.
     */
    private final MemorySpiderURL store;

    ResultCollectingHandler(final InterceptionContext ctx) {
        super();
        this.store = ctx.getSpiderUrl();
    }

    @Override
    protected void sendError(final int requestId, final String errorMsg) {
        // When the map is empty, a new HashMap replaces it; otherwise the error is added in place.
        // Either way the entry for requestId is a one-element list, and a repeated requestId
        // overwrites the earlier message.
        if (store.getLangCode().isEmpty()) {
            final Map<Integer, List<String>> map = new HashMap<>();
            map.put(requestId, List.of(errorMsg));
            store.setLangCode(map);
        } else {
            store.getLangCode().put(requestId, List.of(errorMsg));
        }
    }

    @Override
    protected ResponseHandler createDataHandler() {
        return new DataMethodHandler(store);
    }

    @Override
    protected SaveTextMethodHandler createSaveTextHandler() {
        return new SaveTextMethodHandler(res -> {
        });
    }

    @Override
    protected SaveUrlsMethodHandler createSaveUrlsHandler() {
        return new SaveUrlsMethodHandler(res -> {
        });
    }
}
