package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.scene.control.ListCell;

/**
 * ListCell that shows each item's graphic instead of text.
 *
 * @param <T> The type of the list items.
 */
public final class ItemGraphicCell<T extends id499292051<?>> extends ListCell<T>
{
	/**
	 * Cells are reused, so text and graphic are reset on every update; otherwise an empty cell
	 * keeps a stale graphic.
	 */
	@Override protected final void updateItem(final T item, final boolean empty)
	{
		super.updateItem(item, empty);
		// Clear previous settings to avoid issues with empty cells
		setText(null);
		if (!isEmpty())
		{
			setGraphic(item.id1986286646());
		}
		else
		{
			setGraphic(null);
		}
	}
}
