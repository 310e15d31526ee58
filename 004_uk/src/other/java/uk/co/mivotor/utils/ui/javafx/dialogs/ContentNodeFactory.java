/*
 * Builds dialog content from an HTML string: it first tries a WebView that loads the string, with
 * an optional user style sheet and preferred size, and falls back to a TextFlow of the same raw
 * string when creating the WebView throws a LinkageError.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import javafx.scene.Node;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.javafx.WebViewUtils;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/** Creates javafx nodes for alert dialogs using multiple technologies depending on which works. */
class ContentNodeFactory {

    private static final Logger log = LogManager.getLogger(ContentNodeFactory.class);

    private ContentNodeFactory() {}

    static Node createContent(String inputHtml, String userStyleSheetLocation, double preferredWidth, double preferredHeight) {
        WebView webViewContent = null;

        try {
            webViewContent = new WebView();
            if (userStyleSheetLocation != null) {
                webViewContent.getEngine().setUserStyleSheetLocation(userStyleSheetLocation);
            }
            webViewContent.getEngine().loadContent(inputHtml);
            webViewContent.setPrefSize(preferredWidth, preferredHeight);
            WebViewUtils.openLinksInWebBrower(webViewContent);
        } catch (LinkageError e) {
            // Only LinkageError is caught; other exceptions reach the caller.
            log.info("Failed to create web view, falling back to TextFlows " + e, e);
        }
        // Still non-null if a later step threw, so a partly configured WebView is returned.
        if (webViewContent != null) {
            return webViewContent;
        }
        return TextFlows.newTextFlow(inputHtml);
    }
}
