package uk.co.mivotor.utils.W.b;

import java.util.HashMap;
import java.util.Map;

import javafx.animation.PauseTransition;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.stage.Popup;
import javafx.util.Duration;

/**
 * Class used to implement tooltips that are detailed enough the mouse must enter them.
 *
 */

public final class HoverPopups {

    /**
     * A static map keeps every attached node and its popup alive until detach is called.
     */
    private static final Map<Node, Popup> popups = new HashMap<>();

    public static void attach(Node container, Region content) {

        // Removes any earlier popup for this node so a second attach does not leave a stale one.
        detach(container);

        Popup popup = new Popup();
        // Auto-hide closes the popup when focus goes elsewhere, and auto-fix keeps it on screen.
        popup.setAutoHide(true);
        popup.setAutoFix(true);
        popup.getContent().add(content);

        /* Delay after the mouse leaves before checking whether the popup
         * should be hidden: */
        final PauseTransition delay = new PauseTransition(Duration.millis(200));

        // Shows the popup at the cursor, and only if it is not already shown.
        container.setOnMouseEntered(e -> {
            if (!popup.isShowing()) {
                popup.show(container, e.getScreenX(), e.getScreenY());
            }
        });

        container.setOnMouseExited(e -> {

            // Restart the delay, then hide unless the node or the popup is hovered
            delay.setOnFinished(actionEvent -> {
                if (!container.isHover() && !content.isHover()) {
                    popup.hide();
                }
            });
            delay.playFromStart();
        });

        // The same delayed check runs when the mouse leaves the popup content.
        content.setOnMouseExited(container.getOnMouseExited());

        popups.put(container, popup);
    }

    public static void detach(Node container) {

        Popup popup = popups.remove(container);
        if (popup != null) {
            popup.hide();
        }

        // Replaces all mouse enter and exit handlers on the node, including any set elsewhere.
        container.setOnMouseEntered(null);
        container.setOnMouseExited(null);
    }
}
