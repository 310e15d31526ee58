/*
 * Adapts tree item callbacks to the owner's paginator. insert expands a whole subtree, remove
 * collapses it, and insertAt expands to a given level.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.seospider.ui.treetable.TreeItemCallback;

/** Handles changing the state of the tree view. */
final class SiteStructureTreeListener implements TreeItemCallback {
  private AbstractDepthTable owner;

  SiteStructureTreeListener(AbstractDepthTable owner) {
    this.owner = owner;
  }

  @Override
  public final void insert(TreeItem<TreeItemData> current) {
    // The empty completion callback means nothing, such as a re-sort, runs after this expansion
    // finishes.
    owner.paginator.expandAll(current, () -> {});
  }

  @Override
  public final void remove(TreeItem<TreeItemData> current) {
    owner.paginator.collapseAll(current);
  }

  @Override
  public final void insertAt(TreeItem<TreeItemData> current, int level) {
    owner.paginator.expandToLevel(current, level, () -> {});
  }
}
