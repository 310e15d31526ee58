package uk.co.mivotor.seospider.ui.tree;

import javafx.scene.control.TreeItem;

/**
 * The interface for tree item events.
 */
public interface TreeItemListener {

    /**
     * Fired when a tree item is expanded.
     */
    void onItemExpanded(TreeItem<TreeItemData> treeItemdata);

    /**
     * Fired when a tree item is collapsed.
     */
    void onItemCollapsed(TreeItem<TreeItemData> treeItemdata);

    /**
     * Fired when a tree item is expanded to a certain level.
     *
     * @param treeItemData the TreeItemData
     * @param level        the level that has been expanded
     */
    void onLevelExpanded(TreeItem<TreeItemData> treeItemData, int level);

}
