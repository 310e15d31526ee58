/*
 * Wraps a ControlsFX PopOver that is fixed in place and shows without animation, passing most
 * calls straight through to it. Content nodes always get the "popover-content" style class,
 * whether given to the constructor or set later. Showing is guarded: the popover opens only when
 * its owner has screen bounds, and after opening it copies the owner scene's stylesheets onto the
 * popover skin so the content is styled like the owning window.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.stage.WindowEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;

/**
 * Wrapper around PopOver from ControlsFX
 */
public class SFPopOver {
  private static final Logger LOGGER = LogManager.getLogger(SFPopOver.class);
  private final PopOver popOver;

  /**
   * Detaching is off so the popover stays attached to its owner.
   */
  public SFPopOver() {
    popOver = new PopOver();
    popOver.setDetachable(false);
    popOver.setAnimated(false);
  }

  /**
   * Runs the no-argument constructor first so the PopOver exists before content is set.
   */
  public SFPopOver(final Node content) {
    this();
    content.getStyleClass().add("popover-content");
    popOver.setContentNode(content);
  }

  public void setContentNode(final Node content) {
    content.getStyleClass().add("popover-content");
    popOver.setContentNode(content);
  }

  public void setId(final String id) {
    popOver.setId(id);
  }

  public void setArrowLocation(final PopOver.ArrowLocation arrowLocation) {
    this.popOver.setArrowLocation(arrowLocation);
  }

  /**
   * Throws NullPointerException for a null owner.
   */
  public void show(Node owner) {
    Objects.requireNonNull(owner);
    // localToScreen returns null when the owner is not in a scene shown in a window, which decides
    // the branch below.
    final var bounds = owner.localToScreen(owner.getBoundsInLocal());

    if (bounds != null) {
      // The skin is read after show, as the stylesheet copy needs it to exist.
      popOver.show(owner);

      // Apply the owner's scene stylesheets to the popover skin
      final var stylesheets = owner.getScene().getStylesheets();
      ((Parent) popOver.getSkin().getNode()).getStylesheets().addAll(stylesheets);
      return;
    }

    // An owner without screen bounds gets only a log warning and the popover stays hidden.
    LOGGER.warn("Not showing popover, as owner isn't visible in the scenegraph");
  }

  public void hide() {
    popOver.hide();
  }

  public boolean isShowing() {
    return this.popOver.isShowing();
  }

  public void setOnHiding(final EventHandler<WindowEvent> windowEventEventHandler) {
    this.popOver.setOnHiding(windowEventEventHandler);
  }

  public ReadOnlyBooleanProperty showingProperty() {
    return this.popOver.showingProperty();
  }

  public void setAutoHide(final boolean autoHide) {
    this.popOver.setAutoHide(autoHide);
  }

  public BooleanProperty autoHideProperty() {
    return this.popOver.autoHideProperty();
  }

  public <T extends Event> void addEventFilter(final EventType<T> keyPressEventEventType, final EventHandler<? super T> keyPressEventEventHandler) {
    this.popOver.addEventFilter(keyPressEventEventType, keyPressEventEventHandler);
  }
}
