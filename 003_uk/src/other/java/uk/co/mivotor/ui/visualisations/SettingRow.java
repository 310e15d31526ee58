/*
 * Pairs the JavaFX nodes of one settings row with a RowUpdater for configurations of type T. The
 * whole row can be enabled or disabled at once by setting every node's disable flag.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;

import javafx.scene.Node;

public final class SettingRow<T> {

  private final List<Node> nodes;
  private final RowUpdater<T> updater;

  public SettingRow(final List<Node> nodes, final RowUpdater<T> updater) {
    this.nodes = nodes;
    this.updater = updater;
  }

  public final List<Node> getNodes() {
    return nodes;
  }

  public final RowUpdater<T> getUpdater() {
    return updater;
  }

  public final void setDisabled(final boolean disabled) {
    nodes.forEach(n -> n.setDisable(disabled));
  }

}
