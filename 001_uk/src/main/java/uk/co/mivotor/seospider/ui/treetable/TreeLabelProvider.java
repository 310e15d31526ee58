/*
 * Gives the icon cell each row's child count and a name taken from the file name of the row's
 * link, or an empty string for a node with no link. Every element is reported as not a folder.
 */
package uk.co.mivotor.seospider.ui.treetable;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.utils.bg.selection.FileIconCell;

public final class TreeLabelProvider extends FileIconCell<TreeItemData, String> {
    @Override
    protected int childCount(TreeItem<TreeItemData> item) {
        return item.getChildren().size();
    }

    @Override
    protected String nameOf(TreeItemData element) {
        String fileName = "";
		if(element.getSpiderUrl() != null) {
			fileName = element.getSpiderUrl().getFileName();
		}
        return fileName;
    }

    @Override
    protected boolean isFolder(TreeItemData element) {
        return false;
    }
}
