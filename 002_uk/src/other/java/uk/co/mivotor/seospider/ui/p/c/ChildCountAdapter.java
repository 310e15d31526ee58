package uk.co.mivotor.seospider.ui.p.c;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.utils.V.j.TreeAdapter;

/**
 * {@link TreeAdapter} for tree items whose values are {@link TreeRow}s.
 */
public final class ChildCountAdapter extends TreeAdapter {
  /**
   * Give the number of children held by supplied tree-item.
   */
  @Override
  protected final int childCount(final TreeItem treeItem) {
    // Children are counted directly, so the count stays correct before a node has ever been
    // expanded.
    return ((TreeItem<TreeRow>) treeItem).getChildren().size();
  }

  /**
   * Give the label (string representation) of the supplied node's value.
   */
  @Override
  protected final String label(final Object value) {
    final TreeRow row = (TreeRow) value;
    // A row without a record, such as a pure path segment, gets an empty label rather than a null.
    return row.getRecord() != null ? row.getRecord().getLabel() : "";
  }

  /**
   * Identify whether the supplied {@link Object} value is leaf. Note - the tree-model described by this class has no leaf
   * nodes.
   */
  @Override
  protected final boolean isLeaf(final Object value) {
    final TreeRow row = (TreeRow) value;
    // Always false, so every node can show an expander, even one that holds no children yet.
    return false;
  }
}
