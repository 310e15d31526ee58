/*
 * Builds a JavaFX node that shows an HTML string in an embedded browser and passes link clicks to
 * UrlOpener instead of navigating inside the view. create configures the browser, loads the
 * content, sets its size and then attaches a load-state listener. Each time loading reaches
 * SUCCEEDED, that listener registers one shared click handler on every anchor element then in the
 * document.
 */
package uk.co.mivotor.utils.W.d.m;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.utils.AppDirs;

public final class HtmlNodes {

  private static final Logger LOG = LogManager.getLogger(HtmlNodes.class);

  private HtmlNodes() {}

  public static Node create(
      final AppDirs ownerId,
      final String htmlStr,
      final String baseUrl,
      final double width,
      final double height) {
    final uk.co.mivotor.utils.A.EmbeddedBrowser htmlDisplay =
        uk.co.mivotor.utils.A.EmbeddedBrowserFactory.create(ownerId, "html-display");
    // A null baseUrl leaves the browser's user style sheet unset.
    if (baseUrl != null) {
      htmlDisplay.setUserStyleSheetLocation(baseUrl);
    }
    htmlDisplay.loadContent(htmlStr);
    htmlDisplay.setPrefSize(width, height);
    attachLinkHandler(htmlDisplay);
    return htmlDisplay.getNode();
  }

  // Once the page has loaded, clicks on anchors are intercepted and their href handed on
  private static void attachLinkHandler(final uk.co.mivotor.utils.A.EmbeddedBrowser htmlDisplay) {
    final EventListener listener =
        evt -> {
          final String type = evt.getType();
          LOG.debug(() -> "EventType: " + type);
          if (type.equals("click")) {
            // preventDefault keeps the embedded view from following the link itself. The current
            // target is the anchor the handler was registered on, so its href is read even when
            // the click landed on a child element.
            evt.preventDefault();
            final EventTarget target = evt.getCurrentTarget();
            final Element aElement = (Element) target;
            final String href = aElement.getAttribute("href");
            UrlOpener.openUrl(href);
          }
        };
    htmlDisplay.addLoadStateListener(
        (ChangeListener<Worker.State>) (obs, oldState, newState) -> {
          LOG.debug(() -> "oldState: " + oldState + ", newState: " + newState);
          if (newState == Worker.State.SUCCEEDED) {
            final Document doc = htmlDisplay.getDocument();
            // Only anchors present when loading succeeds get the handler; the final false argument
            // registers it for the bubbling phase.
            final NodeList nodeList = doc.getElementsByTagName("a");
            for (int i = 0; i < nodeList.getLength(); ++i) {
              final EventTarget eventTarget = (EventTarget) nodeList.item(i);
              eventTarget.addEventListener("click", listener, false);
            }
          }
        });
  }
}
