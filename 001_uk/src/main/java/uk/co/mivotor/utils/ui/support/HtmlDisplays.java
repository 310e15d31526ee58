/*
 * Builds an embedded HTML view from a markup string, optionally styled and sized to the given
 * width and height, and returns its node. When a load succeeds, a click listener is added to every
 * anchor in the loaded document, which cancels navigation inside the view and passes the href to
 * the external browser launcher instead.
 */
package uk.co.mivotor.utils.ui.support;

import javafx.concurrent.Worker;
import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * Utilities for constructing embedded web views configured in the ways that are most common for our
 * use cases.
 */
public final class HtmlDisplays {

  private static final Logger log = LogManager.getLogger(HtmlDisplays.class);

  /**
   * Utility class
   */
  private HtmlDisplays() {}

  public static Node createHtmlDisplay(AppDirs appDirs, String html, String stylesheet,
      double width, double height) {

    HtmlView htmlView = HtmlViewFactory.create(appDirs, "html-display");

    // A null stylesheet keeps the view's default styling.
    if (stylesheet != null) {
      htmlView.setUserStyleSheet(stylesheet);
    }

    htmlView.loadContent2(html);

    htmlView.setPrefSize(width, height);

    // Clicked links are opened in the external browser instead of the embedded view
    EventListener linkListener = event -> {
      final String eventType = event.getType();
      log.debug(() -> "EventType: " + eventType);

      if (eventType.equals("click")) {
        // Stops the embedded view from following the link itself.
        event.preventDefault();
        // The current target is the anchor the listener was added to, even when the click landed
        // on a nested element such as an image.
        Element linkElement = (Element) event.getCurrentTarget();
        String href = linkElement.getAttribute("href");
        BrowserLauncher.openUrl(href);
      }
    };

    htmlView.addLoadStateListener((observable, oldState, newState) -> {
      log.debug(() -> "oldState: " + oldState + ", newState: " + newState);

      // Anchors can only be found once the document has loaded, so listeners are added on the
      // SUCCEEDED state; each later successful load adds them to that document's anchors.
      if (newState == Worker.State.SUCCEEDED) {
        Document htmlDocument = htmlView.getDocument2();
        NodeList nodeList = htmlDocument.getElementsByTagName("a");

        for (int i = 0; i < nodeList.getLength(); i++) {
          EventTarget et = (EventTarget) nodeList.item(i);
          et.addEventListener("click", linkListener, false);
        }
      }
    });

    return htmlView.getNode();
  }

}
