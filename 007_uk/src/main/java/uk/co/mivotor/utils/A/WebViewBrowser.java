/*
 * Adapts a JavaFX WebView to the browser interface by delegating every call. Some calls go to the
 * node itself: id, user data, sizing, size listeners, event filters and the context menu. The rest
 * go to its WebEngine: loading, scripts, style sheet, load state and DOM. It holds no state
 * besides the WebView, so anything set through it is visible on the node and engine directly, and
 * as with any WebView these calls belong on the JavaFX application thread.
 */
package uk.co.mivotor.utils.A;

import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.w3c.dom.Document;

public final class WebViewBrowser implements EmbeddedBrowser {

    private final WebView webView;

    /**
     * Package-private, so instances are created within this package, as EmbeddedBrowserFactory
     * does after configuring the engine's style sheet and data directory.
     */
    WebViewBrowser(WebView webView) {
        this.webView = webView;
    }

    @Override
    public Node getNode() {
        return webView;
    }

    @Override
    public void setId(String id) {
        webView.setId(id);
    }

    @Override
    public void setUserData(uk.co.mivotor.utils.ace_editor.AceEditorController userData) {
        // Stores the controller on the node, where it can be read back with getUserData.
        webView.setUserData(userData);
    }

    @Override
    public <T extends Event> void addEventFilter(EventType<T> eventType, EventHandler<? super T> eventFilter) {
        webView.addEventFilter(eventType, eventFilter);
    }

    @Override
    public void setPrefWidth(double value) {
        webView.setPrefWidth(value);
    }

    @Override
    public void setPrefHeight(double value) {
        webView.setPrefHeight(value);
    }

    @Override
    public void setPrefSize(double width, double height) {
        webView.setPrefSize(width, height);
    }

    @Override
    public void addLoadStateListener(ChangeListener<? super Worker.State> changeListener) {
        final WebEngine engine = webView.getEngine();
        // The listener sees load worker transitions such as RUNNING, SUCCEEDED or FAILED, which is
        // how callers learn that a page from load or loadContent is ready, since both return
        // before loading finishes.
        engine.getLoadWorker().stateProperty().addListener(changeListener);
    }

    @Override
    public Object executeScript(String script) {
        final WebEngine engine = webView.getEngine();
        // Runs the script in the current page and returns the engine's Java conversion of the
        // result, such as a String, Number, Boolean or JSObject.
        return engine.executeScript(script);
    }

    @Override
    public void addHeightListener(ChangeListener<? super Number> changeListener) {
        final ReadOnlyDoubleProperty rodp = webView.heightProperty();
        rodp.addListener(changeListener);
    }

    @Override
    public void addWidthListener(ChangeListener<? super Number> changeListener) {
        final ReadOnlyDoubleProperty rodp = webView.widthProperty();
        rodp.addListener(changeListener);

    }

    @Override
    public void load(String url) {
        final WebEngine engine = webView.getEngine();
        engine.load(url);
    }

    @Override
    public void loadContent(String content) {
        final WebEngine engine = webView.getEngine();
        engine.loadContent(content);
    }

    @Override
    public void setOnContextMenuRequested(EventHandler<? super ContextMenuEvent> contextMenuRequestedFilter) {
        webView.setOnContextMenuRequested(contextMenuRequestedFilter);
    }

    @Override
    public void setContextMenuEnabled(boolean status) {
        webView.setContextMenuEnabled(status);
    }

    @Override
    public void setUserStyleSheetLocation(String location) {
        final WebEngine engine = webView.getEngine();
        // Replaces the style sheet that the factory set at creation.
        engine.setUserStyleSheetLocation(location);
    }

    @Override
    public Document getDocument() {
        final WebEngine engine = webView.getEngine();
        // Null until a page has finished loading.
        return engine.getDocument();
    }

    /**
     * Releases only the engine's page (WebEngine.dispose is not public in the JavaFX that the
     * build uses, so the page is unloaded). The WebView node stays in whatever scene holds it.
     */
    @Override
    public void dispose() {
        final WebEngine engine = webView.getEngine();
        engine.load(null);
    }
}
