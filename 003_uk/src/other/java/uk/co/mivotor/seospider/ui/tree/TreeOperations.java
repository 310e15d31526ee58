/*
 * Passes tree expand, collapse and expand-to-level events to the owner's shared row expander.
 * Where the expander needs a completion callback, it gets an empty one.
 */
package uk.co.mivotor.seospider.ui.tree;

import javafx.scene.control.TreeItem;

public final class TreeOperations implements TreeItemListener {

    private TreeTablePane owner;

    TreeOperations(TreeTablePane owner) {
        this.owner = owner;
    }

    @Override
    public void onItemExpanded(final TreeItem<TreeItemData> node) {
        owner.rowLoader.expandAll(node, () -> {
        });
    }

    @Override
    public void onItemCollapsed(final TreeItem<TreeItemData> node) {
        // Collapsing takes no completion callback, unlike the two expand calls.
        owner.rowLoader.collapseAll(node);
    }

    @Override
    public void onLevelExpanded(final TreeItem<TreeItemData> node, final int level) {
        owner.rowLoader.expandToLevel(node, level, () -> {
        });
    }
}
