package uk.co.mivotor.seospider.ui.tree;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.utils.bg.selection.FileIconCell;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;

/**
 * Populates the tree table with a tree of URLs. {@link TreeItemData} contains the object to display.
 */
public final class TreeTableModel extends FileIconCell {

    /**
     * Gets the number of children contained within a {@link TreeItem}.
     *
     * @param rowItem the {@link TreeItem}
     * @return the number of children
     */
    @Override
    protected final int childCount(final TreeItem rowItem) {
        return rowItem.getChildren().size();
    }

    /**
     * Gets the MIME type for a {@link TreeItemData}.
     *
     * @param rowItem the row item, a {@link TreeItemData}
     * @return a String of MIME type or an empty String if the item has no URL
     */
    @Override
    protected final String nameOf(final Object rowItem) {
        // The row is cast to TreeItemData, so any other type of row fails with a
        // ClassCastException.
        final TreeItemData treeItem = (TreeItemData) rowItem;
        // An empty string marks an item with no URL, such as a pure directory.
        return treeItem.getSpiderUrl() != null ? treeItem.getSpiderUrl().getCharsetName() : "";

    }

    /**
     * @return always false, this cell does not display any timestamp data in the table
     */
    @Override
    protected final boolean isFolder(final Object rowItem) {
        final TreeItemData treeItem = (TreeItemData) rowItem;
        return false;
    }

}
