package uk.co.mivotor.utils.bg.fx.controls;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

/**
 * Allows a {@link Node} to be shown and hidden in a {@link SplitPane}. When it is hidden it is
 * removed from the SplitPane, so its contents will not be rendered, but if it is shown again it is
 * inserted again as the second item (or last, if the pane has fewer items) and the divider
 * positions are restored.
 */
public final class CollapsibleSplitItem {

  private final SplitPane splitPane;
  private final Node node;
  private final int index;

  private double[] dividerPositions;

  public CollapsibleSplitItem(SplitPane splitPane, Node node, int index) {
    this.splitPane = splitPane;
    this.node = node;
    // the node is always restored as the second item
    this.index = 1;

    // Captured at construction, so a hide before any layout restores these initial positions.
    dividerPositions = this.splitPane.getDividerPositions();
  }


  public final void setShown(boolean shown) {
    if (shown) {
      // Only re-add the node if it's not already present in the split pane.
      if (!splitPane.getItems().contains(node)) {
        // just in case something else snuck something else in to the split-pane after this was
        // set up, clip the index to fit the current pane size.
        int clippedIndex = Math.min(index, splitPane.getItems().size());
        splitPane.getItems().add(clippedIndex, node);
        // Restored after the add because a pane's divider count follows its item count.
        splitPane.setDividerPositions(dividerPositions);
      }
    } else {
      // first check that the node isn't currently hidden
      if (splitPane.getItems().contains(node)) {
        // remember the divider state so it can be restored on re-enable
        dividerPositions = splitPane.getDividerPositions();
        splitPane.getItems().remove(node);
      }
    }
  }
}
