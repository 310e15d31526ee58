/*
 * Wraps a ControlsFX PopOver whose content sits in a width-fitting scroll pane, and shows it
 * beside an owner node. showAt measures the gap between the owner and each edge of the primary
 * screen's visual bounds. It flips the preferred arrow vertically and then mirrors it horizontally
 * when the other side has more room. It caps the scroll pane to the larger vertical gap and copies
 * the owner scene's stylesheets into the popover skin. The other methods pass straight through to
 * the PopOver.
 */
package uk.co.mivotor.utils.ui.controls;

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
import javafx.scene.control.Skin;
import javafx.stage.Screen;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.control.PopOver.ArrowLocation;

public class PopOverWrapper {
  private static final Logger LOG = LogManager.getLogger(PopOverWrapper.class);
  private final PopOver popOver;
  private final ScrollPane scrollPane;
  /**
   * The location callers prefer; showAt picks its opposite or mirror per showing without changing
   * this field.
   */
  private PopOver.ArrowLocation arrowLocation;

  public PopOverWrapper() {
    this.popOver = new PopOver();
    this.scrollPane = new ScrollPane();
    this.arrowLocation = this.popOver.getArrowLocation();
    popOver.setDetachable(false);
    popOver.setAutoFix(true);
    popOver.setMaxHeight(300);
    popOver.setContentNode(scrollPane);
    popOver.setForceIntegerRenderScale(true);
    scrollPane.setFitToWidth(true);
  }

  public PopOverWrapper(final Node content) {
    this();
    setContent(content);
  }

  public final void setContent(Node content) {
    content.getStyleClass().add("popover-content");
    scrollPane.setContent(content);
  }

  public final void setArrowLocation(ArrowLocation arrowLocation) {
    this.arrowLocation = arrowLocation;
  }

  public final void showAt(Node owner) {
    Objects.requireNonNull(owner);
    final Bounds bounds = owner.localToScreen(owner.getBoundsInLocal());
    // localToScreen gives null when the owner has no screen position, for example when it is not
    // in a shown window, and then nothing is shown.
    if (bounds == null) {
      LOG.warn("Not showing popover, as owner isn't visible in the scenegraph");
    } else {
      final Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();
      // Each value is the gap in pixels from the owner to that screen edge; a negative gap means
      // the owner reaches past that edge.
      final double top = bounds.getMinY() - primaryScreenBounds.getMinY();
      final double bottom = primaryScreenBounds.getMaxY() - bounds.getMaxY();
      final double left = bounds.getMinX() - primaryScreenBounds.getMinX();
      final double right = primaryScreenBounds.getMaxX() - bounds.getMaxX();
      // Top-group arrows flip when bottom < top, and bottom-group arrows flip when top < bottom;
      // for example, a top of 700 and a bottom of 50 turn TOP_LEFT into BOTTOM_LEFT. LEFT_CENTER
      // and RIGHT_CENTER pass through unchanged.
      ArrowLocation availableArrowLocation =
          switch (arrowLocation) {
        case TOP_LEFT, TOP_CENTER, TOP_RIGHT, LEFT_TOP, RIGHT_TOP ->
            bottom < top ? opposite(arrowLocation) : arrowLocation;
        case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT, LEFT_BOTTOM, RIGHT_BOTTOM ->
            top < bottom ? opposite(arrowLocation) : arrowLocation;
        default -> arrowLocation;
      };
      // Next, left-group arrows mirror when right < left and right-group arrows mirror when left <
      // right; TOP_CENTER and BOTTOM_CENTER stay as they are.
      availableArrowLocation =
          switch (availableArrowLocation) {
        case TOP_LEFT, LEFT_TOP, BOTTOM_LEFT, LEFT_BOTTOM, LEFT_CENTER ->
            right < left ? mirror(availableArrowLocation) : availableArrowLocation;
        case TOP_RIGHT, RIGHT_TOP, BOTTOM_RIGHT, RIGHT_BOTTOM, RIGHT_CENTER ->
            left < right ? mirror(availableArrowLocation) : availableArrowLocation;
        default -> availableArrowLocation;
      };

      // The scroll pane may grow to the larger vertical gap, for example 700 for gaps of 700 and
      // 50, while the PopOver keeps the max height of 300 set in the constructor.
      final double availableHeight = Math.max(bottom, top);
      this.popOver.setArrowLocation(availableArrowLocation);
      this.scrollPane.setMaxHeight(availableHeight);

      // The popover shows in its own popup window, so the owner scene's stylesheets are copied
      // onto the skin's root once a skin exists, giving it the application's styles.
      popOver
          .skinProperty()
          .addListener(
              (observable, oldSkin, newSkin) -> {
                if (newSkin != null) {
                  ((Parent) ((Skin) newSkin).getNode())
                      .getStylesheets()
                      .addAll(owner.getScene().getStylesheets());
                }
              });

      popOver.show(owner);
    }
  }

  public final void hide() {
    popOver.hide();
  }

  /**
   * Duration.ZERO skips the fade-out that plain hide uses.
   */
  public final void hideImmediately() {
    popOver.hide(Duration.ZERO);
  }

  public final boolean isShowing() {
    return popOver.isShowing();
  }

  public final void setOnHiding(EventHandler<WindowEvent> onHiding) {
    popOver.setOnHiding(onHiding);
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

  public final <T extends Event> void addEventFilter(
      EventType<T> eventType, EventHandler<? super T> eventFilter) {
    popOver.addEventFilter(eventType, eventFilter);
  }

  /**
   * Swaps the vertical part: TOP_ and BOTTOM_ locations trade places, as do LEFT_TOP with
   * LEFT_BOTTOM and RIGHT_TOP with RIGHT_BOTTOM; LEFT_CENTER and RIGHT_CENTER fall to the default
   * and return unchanged.
   */
  private static ArrowLocation opposite(ArrowLocation arrowLocation) {
    return switch (arrowLocation) {
      case TOP_LEFT -> ArrowLocation.BOTTOM_LEFT;
      case TOP_CENTER -> ArrowLocation.BOTTOM_CENTER;
      case TOP_RIGHT -> ArrowLocation.BOTTOM_RIGHT;
      case LEFT_TOP -> ArrowLocation.LEFT_BOTTOM;
      case LEFT_BOTTOM -> ArrowLocation.LEFT_TOP;
      case BOTTOM_LEFT -> ArrowLocation.TOP_LEFT;
      case BOTTOM_CENTER -> ArrowLocation.TOP_CENTER;
      case BOTTOM_RIGHT -> ArrowLocation.TOP_RIGHT;
      case RIGHT_TOP -> ArrowLocation.RIGHT_BOTTOM;
      case RIGHT_BOTTOM -> ArrowLocation.RIGHT_TOP;
      default -> arrowLocation;
    };
  }

  /**
   * Swaps left and right but keeps the vertical part, so BOTTOM_LEFT becomes BOTTOM_RIGHT;
   * TOP_CENTER and BOTTOM_CENTER return unchanged.
   */
  private static ArrowLocation mirror(ArrowLocation arrowLocation) {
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
