/*
 * Renders the name column of the crawl tree: a node with a key shows its crawl name and no icon,
 * and any other node shows its name, its child count and a folder glyph. Listeners on the row's
 * selection and on the node's children keep the glyph colour and the count current after the cell
 * is drawn.
 */
package uk.co.mivotor.ui.crawls;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.icons.IconFactory;

final class CrawlFolderCell extends TreeTableCell<CrawlTableNodeData, String>
{
	/**
	 * Light blue for the folder glyph while the row is unselected; selected rows use white.
	 */
	private static final Color folderColor = Color.color(0.45, 0.68, 0.85);

	/**
	 * Change listener for updates of selected nodes
	 */
	private ChangeListener<Boolean> selectionListener = (observable, oldValue, newValue) ->
	{
		if (getItem() != null)
		{
			updateGlyphColor();
		}
	};

	/**
	 * List change listener for changes to the children
	 */
	private ListChangeListener<TreeItem<CrawlTableNodeData>> childrenListener = change ->
	{
		// Nodes with a key show no count, so only folder labels are rebuilt.
		if (getTableRow().getTreeItem() == null || getTableRow().getTreeItem().getValue().hasKey())
		{
			return;
		}
		updateLabel();
	};

	private void updateLabel()
	{
		TreeItem<CrawlTableNodeData> treeItem = getTableRow().getTreeItem();
		// A folder named "Site" with 3 children shows "Site (3)".
		setText(treeItem.getValue().getNodeName() + " (" + treeItem.getChildren().size() + ")");
	}

	private void updateGlyphColor()
	{
		Glyph glyph = (Glyph) getGraphic();
		if (!getTableRow().isSelected())
		{
			ColorUtils.setTextFill(glyph, folderColor);
		}
		else
		{
			ColorUtils.setTextFill(glyph, Color.WHITE);
		}
	}

	@Override
	protected final void updateItem(final String item, final boolean empty)
	{
		super.updateItem(item, empty);
		TreeItem<CrawlTableNodeData> treeItem = getTableRow().getTreeItem();
		// remove node listeners (when reassigned for other nodes)
		getTableRow().selectedProperty().removeListener(selectionListener);
		if (!empty && item != null && treeItem != null)
		{
			if (treeItem.getValue().hasKey())
			{
				setText(treeItem.getValue().getKey().getName());
				setGraphic(null);
				return;
			}

			updateLabel();

			Glyph glyph;
			// The choice of open or closed glyph is made only when the item is updated.
			if (treeItem.isExpanded())
			{
				glyph = IconFactory.createIcon(FontAwesome.Glyph.FOLDER_OPEN);
				ColorUtils.setTextFill(glyph, folderColor);
			}
			else
			{
				glyph = IconFactory.createIcon(FontAwesome.Glyph.FOLDER);
				ColorUtils.setTextFill(glyph, folderColor);
			}
			setGraphic(glyph);

			updateGlyphColor();

			// add child and selected listener
			getTableRow().selectedProperty().addListener(selectionListener);
			// Removing first stops the same listener being added twice when the cell is updated
			// again for the same node.
			treeItem.getChildren().removeListener(childrenListener);
			treeItem.getChildren().addListener(childrenListener);
		}
		else
		{
			setText(null);
			setGraphic(null);
		}
	}
}
