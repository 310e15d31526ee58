package uk.co.mivotor.utils.settings;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.TextFlow;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Holds an info message, an optional link action and an enabled flag; EMPTY is the one instance
 * built with no message, so it produces no node.
 */
public final class ReadOnlyStatus {
    /**
     * Empty read only status.  Use when no read only status should be shown
     */
    public static final ReadOnlyStatus EMPTY = new ReadOnlyStatus();

    private static final AnalyticsTracker LOG = new AnalyticsTracker("Read Only Status");

    private final boolean enabled;
    private final boolean initialized;
    private final String message;
    private final PageEntry action;

    /**
     * Create a new ReadOnlyStatus enabled
     *
     * @param message the message to display.  Cannot be null.
     */
    public ReadOnlyStatus(String message) {
        // Delegates with enabled set to true.
        this(message, true);
    }


    /**
     * Create a new ReadOnlyStatus, always enabled
     *
     * @param message the message to display.  Cannot be null.
     * @param enabled ignored
     */
    private ReadOnlyStatus(String message, boolean enabled) {
        // The enabled argument is not passed on; this constructor always produces an enabled
        // status with no action.
        this(message, true, null);
    }

    /**
     * Create a new ReadOnlyStatus
     *
     * @param message the message to display.  Cannot be null.
     * @param enabled whether this status is enabled
     * @param action  an optional action shown as a link after the message
     */
    public ReadOnlyStatus(String message, boolean enabled, @Nullable PageEntry action) {
        this.enabled = enabled;
        this.initialized = true;
        this.message = message;
        this.action = action;
    }

    /**
     * Empty ctor
     */
    private ReadOnlyStatus() {
        // Only EMPTY uses this; a null message makes createNode return an empty Optional.
        this.enabled = false;
        this.initialized = false;
        this.message = null;
        this.action = null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns an empty Optional when there is no message; otherwise an INFO box whose text is
     * followed by the action link, if one is set.
     */
    public Optional<Node> createNode() {
        Node node = null;
        if (message != null) {
            TextFlow flow = TextFlows.newTextFlow(message);
            if (action != null) {
                flow.getChildren().add(buildAction(action));
            }
            node = uk.co.mivotor.utils.bg.controls.InfoBox.infoBox(AlertType.INFO, flow);
        }


        return Optional.ofNullable(node);
    }

    private static Hyperlink buildAction(PageEntry action) {
        Hyperlink hyperlink = new Hyperlink(action.key());
        hyperlink.setId("info_box_action");

        hyperlink.getStyleClass().addAll("sf-text-flow", "info-box-action");
        // Each click is tracked with the action key before the action runs.
        hyperlink.setOnAction(event -> {
            LOG.track(() -> "Click read only action: [%s]".formatted(action.key()));
            action.action().call();
        });

        return hyperlink;
    }
}
