/*
 * Forwards each TreeExpander call to the controller's expandModel. The two expand operations get
 * an empty completion callback, because this interface has no way to report completion.
 */
package uk.co.mivotor.seospider.ui.p.c;

import javafx.scene.control.TreeItem;

final class TreeExpanderDelegate implements TreeExpander {
  private TableController controller;

  TreeExpanderDelegate(final TableController controller) {
    this.controller = controller;
  }

  @Override
  public final void expandAll(final TreeItem<TreeRow> treeItem) {
    controller.expandModel.expandAll(treeItem, () -> {
    });
  }

  @Override
  public final void collapseAll(final TreeItem<TreeRow> treeItem) {
    controller.expandModel.collapseAll(treeItem);
  }

  @Override
  public final void expandToLevel(final TreeItem<TreeRow> treeItem, final int level) {
    controller.expandModel.expandToLevel(treeItem, level, () -> {
    });
  }
}
