/*
 * Shows a ModelParameterRow's node as the cell graphic, and removes the graphic for empty or null
 * cells so a reused cell drops its old row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.control.ListCell;

final class ModelParameterCell extends ListCell<ModelParameterRow>
{
	@Override
	protected final void updateItem(ModelParameterRow item, boolean empty)
	{
		super.updateItem(item, empty);
		if (item == null || empty)
		{
			setGraphic(null);
		}
		else
		{
			setGraphic(item.getNode());
		}
	}
}
