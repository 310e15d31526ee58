/*
 * Wraps a JavaFX WebView built by a factory so HTML can be loaded into it and scripts run against
 * it. loadContent2 starts a load and, when the load worker reaches SUCCEEDED, exposes the bridge
 * object to page scripts as window.java before running the caller's callback. executeScript2 runs
 * script in the same engine; on a JavaScript error it logs it, queues a dialog and returns null.
 * The stored load listener is the only state shared between successive loads.
 */
package uk.co.mivotor.utils.view;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.web.WebView;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.gui.dialog.standard.ConfirmDialogs;
import uk.co.mivotor.utils.gui.window.WindowUtils;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.webview.WebViewFactory;

public class WebViewBrowser implements BrowserView {

    private static final Logger log = LogManager.getLogger(WebViewBrowser.class);

    private WebView webView;
    private Object javaBridge;
    /**
     * Listener registered by the latest loadContent2 call, kept so the next call can remove it;
     * null before the first load.
     */
    private ChangeListener<Worker.State> loadListener;

    public WebViewBrowser(
        final ProductDirs productDirs,
        final Object javaBridge,
        final boolean contextMenuEnabled
    ) {
        webView = WebViewFactory.create(productDirs, "javafx-vis");
        webView.setContextMenuEnabled(contextMenuEnabled);
        this.javaBridge = javaBridge;
    }

    @Override
    public final void loadContent2(final String content, final VoidCallback callback) {
        // The listener is added after loading starts. The listener of the previous call is
        // removed first, so only the latest callback fires.
        if (loadListener != null) {
            webView.getEngine().getLoadWorker().stateProperty().removeListener(loadListener);
        }
        webView.getEngine().loadContent(content);
        loadListener = (final ObservableValue<? extends Worker.State> observable, final Worker.State oldValue, final Worker.State newValue) -> {
                // Only SUCCEEDED triggers the callback, so a failed or cancelled load never calls
                // it.
                if (newValue == Worker.State.SUCCEEDED) {
                    // Allow communication from js
                    final JSObject window = (JSObject) webView.getEngine().executeScript("window");
                    // Done on every successful load, so each newly loaded page has the bridge
                    // before the callback runs.
                    window.setMember("java", javaBridge);
                    callback.call();
                }
            };
        webView.getEngine()
            .getLoadWorker()
            .stateProperty()
            .addListener(loadListener);
    }

    @Override
    public final Object executeScript2(final String script) {
        Object result = null;
        try {
            result = webView.getEngine().executeScript(script);
        } catch (JSException e) {
            log.error(() -> "Javascript error " + e, e);
            // runLater shows the dialog on the FX application thread; this method returns without
            // waiting for it.
            Platform.runLater(() -> ConfirmDialogs.show(
                WindowUtils.getWindow(webView),
                Messages.get("dialog.javascripterror.title"),
                e.getLocalizedMessage(),
                new ButtonType[0]
            ));
        }
        return result;
    }

    @Override
    public final Node getNode() {
        return webView;
    }

}
