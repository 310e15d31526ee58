/*
 * Shows a popup while the mouse is over a node and hides it shortly after the mouse leaves both
 * the node and the popup. A static map keeps one popup per node. attach calls detach first, so
 * attaching again replaces the old popup and its handlers.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.HashMap;
import java.util.Map;

import javafx.animation.PauseTransition;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.stage.Popup;
import javafx.util.Duration;

public final class HoverPopup
{
    private static final Map<Node, Popup> popups = new HashMap<>();

    public static void attach(final Node hoverElement, final Region popupContent)
    {
        detach(hoverElement);

        final var popup = new Popup();
        // Auto-hide also closes the popup on clicks outside it, and auto-fix keeps it on screen.
        popup.setAutoHide(true);
        popup.setAutoFix(true);

        final ObservableList<Node> content = popup.getContent();
        content.add(popupContent);

        final var hideDelay = new PauseTransition(Duration.millis(200));

        hoverElement.setOnMouseEntered(event ->
        {
            if (!popup.isShowing())
            {
                popup.show(hoverElement, event.getScreenX(), event.getScreenY());
            }
        });

        hoverElement.setOnMouseExited(event ->
        {
            // Each exit restarts the same 200 ms timer, so moving from the node into the popup
            // within that time keeps the popup open.
            hideDelay.setOnFinished(e ->
            {
                // Only hide if NOT still hovering either the original node or the popup itself
                if (!hoverElement.isHover() && !popupContent.isHover())
                {
                    popup.hide();
                }
            });

            hideDelay.playFromStart();
        });

        // The same delayed check runs when the mouse leaves the popup content.
        popupContent.setOnMouseExited(hoverElement.getOnMouseExited());

        popups.put(hoverElement, popup);
    }

    public static void detach(final Node hoverElement)
    {
        // Entries, and the nodes they hold, stay in the map until they are detached.
        final var p = popups.remove(hoverElement);

        if (p != null)
        {
            p.hide();
        }

        hoverElement.setOnMouseEntered(null);
        hoverElement.setOnMouseExited(null);
    }
}
