/*
 * Expand, collapse and expand-to-level operations, each starting from a given TreeRow item.
 */
package uk.co.mivotor.seospider.ui.p.c;

import javafx.scene.control.TreeItem;

public interface TreeExpander {
  void expandAll(TreeItem<TreeRow> treeItem);

  void collapseAll(TreeItem<TreeRow> treeItem);

  void expandToLevel(TreeItem<TreeRow> treeItem, int level);
}
