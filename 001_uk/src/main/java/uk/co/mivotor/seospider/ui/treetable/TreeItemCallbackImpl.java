package uk.co.mivotor.seospider.ui.treetable;

import java.util.Objects;

import javafx.scene.control.TreeItem;

public final class TreeItemCallbackImpl implements TreeItemCallback {
    private final TreeTableTab owner;

    TreeItemCallbackImpl(final TreeTableTab owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public void insert(final TreeItem<TreeItemData> treeItem) {
        // Expanding passes a completion callback that does nothing.
        owner.expander.expandAll(treeItem, () -> {});
    }

    @Override
    public void remove(final TreeItem<TreeItemData> treeItem) {
        owner.expander.collapseAll(treeItem);
    }

    @Override
    public void insertAt(final TreeItem<TreeItemData> treeItem, final int index) {
        // Expands to the given level, with a completion callback that does nothing.
        owner.expander.expandToLevel(treeItem, index, () -> {});
    }
}
