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
        // Insertions pass a completion callback that does nothing.
        owner.expander.insert(treeItem, () -> {});
    }

    @Override
    public void remove(final TreeItem<TreeItemData> treeItem) {
        owner.expander.remove(treeItem);
    }

    @Override
    public void insertAt(final TreeItem<TreeItemData> treeItem, final int index) {
        // Inserts at the given index, with a completion callback that does nothing.
        owner.expander.insert(treeItem, index, () -> {});
    }
}
