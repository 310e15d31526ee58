/*
 * Makes anchor clicks in the rendered preview open in the system browser instead of navigating the
 * view. install attaches a click listener to each document the view finishes loading. onClick
 * walks from the clicked node up through its parents to the nearest anchor and reads its href. It
 * then cancels the default navigation, records the action through the shared tracker and hands the
 * URL to the browser launcher.
 */
package seo.spider.ui.markdown;

import java.util.Optional;
import java.util.function.Function;

import javafx.concurrent.Worker;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.utils.BrowserLauncher;

/// Intercepts link clicks inside the rendered preview, launching them in the system browser.
final class PreviewLinkHandler {

    private static final AnalyticsTracker logger = new AnalyticsTracker("Markdown Preview");

    static void install(HtmlView view) {
        // Each successful load brings a new document, so the listener is attached again on every
        // load; the true flag registers it in the capture phase.
        view.addLoadStateListener((obs, o, n) -> {
            if (n == Worker.State.SUCCEEDED) {
                final Document document = view.getDocument2();
                if (document instanceof EventTarget target) {
                    target.addEventListener("click", PreviewLinkHandler::onClick, true);
                }
            }
        });
    }

    private static void onClick(Event event) {
        final var url = Optional.ofNullable(event.getTarget())
            .filter(Node.class::isInstance)
            .map(Node.class::cast)
            .map(node -> walkUp(node, Node::getParentNode))
            .filter(node -> node instanceof Element)
            .map(Element.class::cast)
            .filter(el -> "a".equalsIgnoreCase(el.getTagName()))
            .map(el -> el.getAttribute("href"))
            .orElse(null);
        // An absent href reads as an empty string, so a click outside any anchor and a blank href
        // both keep their default handling.
        if (url == null || url.isBlank()) {
            return;
        }
        event.preventDefault();
        logger.track(() -> "Open in browser [%s]".formatted(url));
        BrowserLauncher.openUrl(url);
    }

    /// Returns the nearest anchor element at or above `start`, or null if there is none.
    private static Node walkUp(Node start, Function<Node, Node> step) {
        Node current = start;
        while (current != null) {
            if (current instanceof Element el && "a".equalsIgnoreCase(el.getTagName())) {
                return current;
            }
            current = step.apply(current);
        }
        return null;
    }
}
