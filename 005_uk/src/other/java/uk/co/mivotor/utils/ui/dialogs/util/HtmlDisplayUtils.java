/*
 * Renders an HTML string as a display node, preferring a WebView and falling back to a TextFlow
 * built from the same HTML. The optional stylesheet, the preferred size and the link handling
 * apply only to the WebView path.
 */
package uk.co.mivotor.utils.ui.dialogs.util;

import javafx.scene.Node;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.javafx.WebViewUtils;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;

public final class HtmlDisplayUtils {

  private static final Logger logger = LogManager.getLogger(HtmlDisplayUtils.class);

  private HtmlDisplayUtils() {
    // Utility class
  }

  public static Node create(String html, String firstPartMessageCss, double width, double height) {
    WebView webView = null;
    // LinkageError is caught because the web component's classes or native parts may fail to load
    // at run time.
    try {
      webView = new WebView();
      if (firstPartMessageCss != null) {
        webView.getEngine().setUserStyleSheetLocation(firstPartMessageCss);
      }
      webView.getEngine().loadContent(html);
      webView.setPrefSize(width, height);
      // Hands link clicks to the helper rather than navigating inside this view.
      WebViewUtils.openLinksInWebBrower(webView);
    } catch (LinkageError e) {
      logger.info("Failed to create web view, falling back to TextFlowUtils " + e, e);
    }

    // Returns the WebView whenever its constructor succeeded; the TextFlow is used when
    // construction itself threw.
    return webView != null ? webView : TextFlowUtils.createFromHtml(html);
  }
}
