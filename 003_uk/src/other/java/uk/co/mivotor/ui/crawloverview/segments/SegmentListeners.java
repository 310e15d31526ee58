/*
 * Bundles three listeners that call initialise on the owning ChartTab, so they can be added to and
 * removed from a group of properties together. The properties are the controller's running and
 * active properties and the results config's height property. attach and detach register and
 * remove the same listener instances, so calls to them should be paired.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;

import seo.spider.ui.TabStateHolder;

/**
 * Listeners that re-initialise the owning tab; they can be attached and detached as a group.
 */
final class SegmentListeners {
  private final TabStateHolder config;
  private final ChangeListener<Boolean> refreshListener;
  private final ChangeListener<Boolean> enabledListener;
  private final ChangeListener<Number> heightListener;
  private ChartTab owner;

  SegmentListeners(ChartTab owner, TabStateHolder config) {
    this.owner = owner;
    this.config = config;
    this.refreshListener = (observable, oldValue, newValue) -> owner.initialise();
    this.enabledListener =
        (observable, oldValue, newValue) -> {
          // Re-initialises only when the value becomes false. A true or null new value does
          // nothing.
          if (Boolean.FALSE.equals(newValue)) {
            owner.initialise();
          }
        };
    this.heightListener =
            (observable, oldValue, newValue) ->  Platform.runLater(() ->  owner.initialise());
  }

  /**
   * Attaches the listeners.
   */
  final void attach() {
    this.config.getController().runningProperty().addListener(this.refreshListener);
    this.config.getController().activeProperty().addListener(this.enabledListener);
    this.owner.results.getConfig().heightProperty().addListener(this.heightListener);
  }

  /**
   * Detaches the listeners.
   */
  final void detach() {
    this.config.getController().runningProperty().removeListener(this.refreshListener);
    this.config.getController().activeProperty().removeListener(this.enabledListener);
    this.owner.results.getConfig().heightProperty().removeListener(this.heightListener);
  }
}
