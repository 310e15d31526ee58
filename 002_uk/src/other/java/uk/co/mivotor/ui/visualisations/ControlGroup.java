package uk.co.mivotor.ui.visualisations;

import java.util.List;

import javafx.scene.Node;

/**
 * A group of visualisation controls and the callback to be fired when one is changed.
 *
 * @param <T> The view type
 */
public final class ControlGroup<T> {

  /**
   * Held as given, not copied, so later changes to the caller's list show here.
   */
  private final List<Node> nodes;

  private final id1491090013<T> handler;

  public ControlGroup(List<Node> nodes, id1491090013<T> handler) {
    this.nodes = nodes;
    this.handler = handler;
  }

  public final List<Node> getNodes() {
    return nodes;
  }

  public final id1491090013<T> getHandler() {
    return handler;
  }

  /**
   * Enables or disables every node in the group together. The handler is not touched.
   */
  public final void setDisabled(boolean value) {
    nodes.forEach(entry -> entry.setDisable(value));
  }
}
