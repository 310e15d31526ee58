/*
 * Makes links in a JavaFX WebView open in the system browser instead of inside the view. A
 * load-state listener waits for each page to finish loading, then attaches one shared click
 * listener to every anchor, which cancels the in-view navigation and passes the anchor's href to
 * BrowserOpener.
 */
package uk.co.mivotor.utils.javafx;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import uk.co.mivotor.utils.utils.BrowserOpener;

public class WebViewUtils {

    static final Logger logger = LogManager.getLogger(WebViewUtils.class);

    private WebViewUtils() {
    }

    /**
     * Call before content loads, since anchors are only wired on a later transition to SUCCEEDED.
     */
    public static void openLinksInWebBrower(WebView webView) {
        EventListener listener = event -> {
            final String strEventType = event.getType();
            logger.debug(() -> "EventType: " + strEventType);
            if ("click".equals(strEventType)) {
                event.preventDefault();
                // The current target is the anchor the listener was registered on, so clicks on
                // nested text still yield its href.
                Element anchor = (Element) event.getCurrentTarget();
                String url = anchor.getAttribute("href");
                BrowserOpener.open(url);
            }
        };
        final WebEngine engine = webView.getEngine();
        engine.getLoadWorker().stateProperty().addListener((ChangeListener<Worker.State>) (obs, oldState, newState) -> {
            logger.debug(() -> "oldState: " + oldState + ", newState: " + newState);
            // Anchors added to the page after loading completes get no listener.
            if (newState == Worker.State.SUCCEEDED) {
                Document doc = engine.getDocument();
                NodeList nodeList = doc.getElementsByTagName("a");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    ((EventTarget) nodeList.item(i)).addEventListener("click", listener, false);
                }
            }
        });
    }

}
