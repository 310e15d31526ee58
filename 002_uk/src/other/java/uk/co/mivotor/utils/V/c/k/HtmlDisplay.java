package uk.co.mivotor.utils.V.c.k;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import uk.co.mivotor.utils.utils.id1088717679;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * UI control for displaying HTML content.
 */
public final class HtmlDisplay
{
    private static final Logger LOG = LogManager.getLogger(HtmlDisplay.class);

    private HtmlDisplay()
    {
    }

    /**
     * The user style sheet is optional and skipped when null; links in the content are routed out
     * rather than navigated inside the view.
     */
    public static Node create(id649765253 context, String content, String userStyleSheet, double width, double height)
    {
        WebView webView = uk.co.mivotor.utils.z.id142006137.id1986286646(context, "html-display");

        if (userStyleSheet != null)
        {
            webView.getEngine().setUserStyleSheetLocation(userStyleSheet);
        }

        webView.getEngine().loadContent(content);
        webView.setPrefSize(width, height);

        // Capture links the user clicks on and hand them off instead of following them in the view.
        EventListener listener = event -> {
            String type = event.getType();
            LOG.debug(() -> "EventType: " + type);
            if (type.equals("click"))
            {
                // Stops the WebView from navigating away from the loaded content.
                event.preventDefault();

                // Prevent going to the target of the link and pass the href on.
                Element link = (Element) event.getCurrentTarget();
                String href = link.getAttribute("href");
                // A link with no href attribute passes on an empty string rather than null under
                // the DOM contract.
                id1088717679.id1986286646(href);
            }
        };

        WebEngine engine = webView.getEngine();

        // Register the listener when the document finishes loading.
        ChangeListener<Worker.State> stateListener = (observable, oldValue, newValue) -> {
            LOG.debug(() -> "oldState: " + oldValue + ", newState: " + newValue);
            // Listeners are attached once the document has loaded, because the anchor elements do
            // not exist before then; anchors added by script later are not covered.
            if (newValue == Worker.State.SUCCEEDED)
            {
                // Proxy all hrefs to the above function.
                Document doc = engine.getDocument();
                NodeList nodeList = doc.getElementsByTagName("a");
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    ((EventTarget) nodeList.item(i)).addEventListener("click", listener, false);
                }
            }
        };
        // The listener stays registered, so a later load of new content into the same engine
        // rewires its links too.
        engine.getLoadWorker().stateProperty().addListener(stateListener);
        return webView;
    }
}
