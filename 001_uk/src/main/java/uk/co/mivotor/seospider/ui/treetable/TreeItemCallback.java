/*
 * Callbacks that take a tree item to insert, to remove, or to insert with an index.
 */
package uk.co.mivotor.seospider.ui.treetable;

import javafx.scene.control.TreeItem;

public interface TreeItemCallback {
    void insert(TreeItem<TreeItemData> child);
    void remove(TreeItem<TreeItemData> child);
    void insertAt(TreeItem<TreeItemData> child, int index);
}
