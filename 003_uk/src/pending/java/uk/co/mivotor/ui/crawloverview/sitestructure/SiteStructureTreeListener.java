package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.seospider.ui.tree.TreeItemListener;

/** Handles changing the state of the tree view. */
final class SiteStructureTreeListener implements TreeItemListener {
  /**
   * Holds the owning table so manual expand and collapse go through the same depthCursor as the
   * depth buttons.
   */
  private SiteStructureTableBase owner;

  SiteStructureTreeListener(SiteStructureTableBase owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemExpanded(TreeItem<TreeItemData> current) {
    // Expanding one item by hand opens its whole subtree and does not resort the table.
    owner.depthCursor.expandAll(current, () -> {});
  }

  @Override
  public final void onItemCollapsed(TreeItem<TreeItemData> current) {
    owner.depthCursor.collapseAll(current);
  }

  @Override
  public final void onLevelExpanded(TreeItem<TreeItemData> current, int level) {
    owner.depthCursor.expandToLevel(current, level, () -> {});
  }
}
