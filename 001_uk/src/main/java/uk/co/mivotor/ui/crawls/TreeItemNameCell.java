/*
 * Shows a crawl status's display name and clears the text for empty rows or null statuses, since a
 * reused cell would otherwise keep its old text.
 */
package uk.co.mivotor.ui.crawls;

import javafx.scene.control.TreeTableCell;

import uk.co.mivotor.seospider.project.CrawlStatus;

/**
 * Cell showing the display name of a crawl status.
 */
final class TreeItemNameCell extends TreeTableCell<CrawlTableNodeData, CrawlStatus>
{
	@Override
	protected final void updateItem(final CrawlStatus item, final boolean empty)
	{
		super.updateItem(item, empty);
		if (!empty && item != null)
		{
			this.setText(item.getDisplayName());
		}
		else
		{
			this.setText(null);
		}
	}
}
