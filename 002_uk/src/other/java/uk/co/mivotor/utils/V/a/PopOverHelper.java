/*
 * Wraps a ControlsFX PopOver whose content sits in a scroll pane, and shows it next to a node on
 * the side with more screen room. The constructor fixes the popover settings and setContent fills
 * the scroll pane. setArrowLocation stores a preferred arrow, and show adjusts it on every call,
 * first flipping top and bottom, then left and right, toward the larger free space on the primary
 * screen. The remaining methods pass straight through to the popover.
 */
package uk.co.mivotor.utils.V.a;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.stage.Screen;
import javafx.stage.WindowEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.control.PopOver.ArrowLocation;

public class PopOverHelper {

    private static final Logger LOGGER = LogManager.getLogger(PopOverHelper.class);

    private final PopOver popOver = new PopOver();

    private final ScrollPane scrollPane = new ScrollPane();

    /**
     * Starts as the popover's default arrow and is only a preference; the popover's own arrow is
     * set in show.
     */
    private ArrowLocation arrowLocation = popOver.getArrowLocation();

    public PopOverHelper() {
        popOver.setDetachable(false);
        popOver.setAutoFix(true);
        popOver.setMaxHeight(300);
        popOver.setContentNode(scrollPane);
        popOver.setForceIntegerRenderScale(true);
        scrollPane.setFitToWidth(true);
    }

    public PopOverHelper(Node content) {
        this();
        setContent(content);
    }

    public final void setContent(Node content) {
        content.getStyleClass().add("popover-content");
        scrollPane.setContent(content);
    }

    /**
     * Takes effect at the next show, which may still flip it.
     */
    public final void setArrowLocation(ArrowLocation arrowLocation) {
        this.arrowLocation = arrowLocation;
    }

    public final void show(Node node) {
        Objects.requireNonNull(node);
        // localToScreen yields null when the node is not in a shown window, which sends control to
        // the warning branch.
        Bounds nodeBounds = node.localToScreen(node.getBoundsInLocal());
        if (nodeBounds != null) {
            Rectangle2D screenBounds = Screen.getPrimary()
                    .getVisualBounds();
            // Free space on each side of the node, measured against the primary screen's usable
            // area, which is not necessarily the screen the node is on.
            double above = nodeBounds.getMinY() - screenBounds.getMinY();
            double below = screenBounds.getMaxY() - nodeBounds.getMaxY();
            double left = nodeBounds.getMinX() - screenBounds.getMinX();
            double right = screenBounds.getMaxX() - nodeBounds.getMaxX();

            ArrowLocation selectedLocation = arrowLocation;
            // Bottom locations (BOTTOM_* and *_BOTTOM) are kept while above is at least below, and
            // top ones while below is at least above, so ties keep the requested side. Example: a
            // node from y 700 to 730 on a screen from 0 to 1040 gives above 700 and below 310, so
            // TOP_CENTER flips to BOTTOM_CENTER while BOTTOM_CENTER stays.
            switch (selectedLocation) {
                case BOTTOM_CENTER,
                        BOTTOM_LEFT,
                        BOTTOM_RIGHT,
                        LEFT_BOTTOM,
                        RIGHT_BOTTOM:
                    if (!(above >= below)) {
                        selectedLocation = flipVertical(selectedLocation);
                    }
                    break;
                case TOP_CENTER,
                        TOP_LEFT,
                        TOP_RIGHT,
                        LEFT_TOP,
                        RIGHT_TOP:
                    if (!(below >= above)) {
                        selectedLocation = flipVertical(selectedLocation);
                    }
                    break;
                default:
            }

            // Works on the result of the vertical pass, so both flips can apply and TOP_LEFT may
            // end as BOTTOM_RIGHT. Left locations are kept while right is at least left, right
            // ones while left is at least right. TOP_CENTER and BOTTOM_CENTER are left alone here.
            switch (selectedLocation) {
                case LEFT_BOTTOM,
                        LEFT_CENTER,
                        LEFT_TOP,
                        BOTTOM_LEFT,
                        TOP_LEFT:
                    if (!(right >= left)) {
                        selectedLocation = flipHorizontal(selectedLocation);
                    }
                    break;
                case RIGHT_BOTTOM,
                        RIGHT_CENTER,
                        RIGHT_TOP,
                        BOTTOM_RIGHT,
                        TOP_RIGHT:
                    if (!(left >= right)) {
                        selectedLocation = flipHorizontal(selectedLocation);
                    }
                    break;
                default:
            }

            // Caps the scroll pane at the taller of the two vertical gaps, so above 700 and below
            // 310 give 700; the popover's 300 maximum from the constructor stays in place.
            double maxSide = Math.max(below, above);
            popOver.setArrowLocation(selectedLocation);
            scrollPane.setMaxHeight(maxSide);
            // After showing, the owner scene's stylesheets are appended to the popover skin's root
            // node on every call, so the content can use the same style rules.
            popOver.show(node);
            ((Parent) popOver.getSkin()
                    .getNode())
                    .getStylesheets()
                    .addAll(node.getScene()
                            .getStylesheets());
        } else {
            // The popover stays hidden and no exception is thrown.
            LOGGER.warn("Not showing popover, as owner isn't visible in the scenegraph");
        }
    }

    public final void hide() {
        popOver.hide();
    }

    public final boolean isShowing() {
        return popOver.isShowing();
    }

    public final void setOnHiding(EventHandler<WindowEvent> windowEventEventHandler) {
        popOver.setOnHiding(windowEventEventHandler);
    }

    public final ReadOnlyBooleanProperty showingProperty() {
        return popOver.showingProperty();
    }

    public final void setAutoHide(boolean autoHide) {
        popOver.setAutoHide(autoHide);
    }

    public final BooleanProperty autoHideProperty() {
        return popOver.autoHideProperty();
    }

    public final <T extends Event> void addEventFilter(EventType<T> type,
            EventHandler<? super T> eventHandler) {
        popOver.addEventFilter(type, eventHandler);
    }

    /**
     * Swaps the top and bottom parts of a location; LEFT_CENTER and RIGHT_CENTER come back
     * unchanged.
     */
    private static ArrowLocation flipVertical(ArrowLocation arrowLocation) {
        return switch (arrowLocation) {
            case TOP_CENTER -> ArrowLocation.BOTTOM_CENTER;
            case TOP_LEFT -> ArrowLocation.BOTTOM_LEFT;
            case TOP_RIGHT -> ArrowLocation.BOTTOM_RIGHT;
            case LEFT_TOP -> ArrowLocation.LEFT_BOTTOM;
            case RIGHT_TOP -> ArrowLocation.RIGHT_BOTTOM;
            case BOTTOM_CENTER -> ArrowLocation.TOP_CENTER;
            case BOTTOM_LEFT -> ArrowLocation.TOP_LEFT;
            case BOTTOM_RIGHT -> ArrowLocation.TOP_RIGHT;
            case LEFT_BOTTOM -> ArrowLocation.LEFT_TOP;
            case RIGHT_BOTTOM -> ArrowLocation.RIGHT_TOP;
            default -> arrowLocation;
        };
    }

    /**
     * Swaps left and right; TOP_CENTER and BOTTOM_CENTER come back unchanged.
     */
    private static ArrowLocation flipHorizontal(ArrowLocation arrowLocation) {
        return switch (arrowLocation) {
            case TOP_LEFT -> ArrowLocation.TOP_RIGHT;
            case TOP_RIGHT -> ArrowLocation.TOP_LEFT;
            case LEFT_TOP -> ArrowLocation.RIGHT_TOP;
            case RIGHT_TOP -> ArrowLocation.LEFT_TOP;
            case BOTTOM_LEFT -> ArrowLocation.BOTTOM_RIGHT;
            case BOTTOM_RIGHT -> ArrowLocation.BOTTOM_LEFT;
            case LEFT_BOTTOM -> ArrowLocation.RIGHT_BOTTOM;
            case RIGHT_BOTTOM -> ArrowLocation.LEFT_BOTTOM;
            case LEFT_CENTER -> ArrowLocation.RIGHT_CENTER;
            case RIGHT_CENTER -> ArrowLocation.LEFT_CENTER;
            default -> arrowLocation;
        };
    }
}
