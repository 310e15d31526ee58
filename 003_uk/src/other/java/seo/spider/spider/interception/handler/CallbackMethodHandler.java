/*
 * Sends every script result to a single BrowserResult consumer, giving each handler it creates
 * that same callback. Errors arrive as a BrowserResult with null data and the message, posted onto
 * the JavaFX application thread.
 */
package seo.spider.spider.interception.handler;

import java.util.function.Consumer;

import javafx.application.Platform;

import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.BrowserResult;

public final class CallbackMethodHandler extends ScriptMethodHandler {

    /**
     * The one consumer shared by this handler and every handler it creates.
     */
    private final Consumer<BrowserResult> callback;

    public CallbackMethodHandler(final Consumer<BrowserResult> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected void sendError(final int requestId, final String errorMsg) {
        // Platform.runLater queues the call on the JavaFX application thread, so the callback runs
        // after sendError returns; requestId is not used.
        Platform.runLater(() -> callback.accept(new BrowserResult(null, errorMsg)));
    }

    @Override
    protected ResponseHandler createDataHandler() {
        return new DataCallbackHandler(callback);
    }

    @Override
    protected SaveTextMethodHandler createSaveTextHandler() {
        return new SaveTextMethodHandler(callback);
    }

    @Override
    protected SaveUrlsMethodHandler createSaveUrlsHandler() {
        return new SaveUrlsMethodHandler(callback);
    }



}
