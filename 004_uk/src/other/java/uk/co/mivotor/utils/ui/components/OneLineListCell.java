/*
 * List cell whose text comes from a function, supplied by the caller, applied to the item.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.scene.control.ListCell;

public class OneLineListCell<T> extends ListCell<T>
{

	private final Function<T, String> textFunction;

	public OneLineListCell(final Function<T, String> textFunction)
	{
		this.textFunction = textFunction;
	}

	@Override
	protected void updateItem(final T item, final boolean empty)
	{
		super.updateItem(item, empty);
		// Null items, including empty cells, show an empty string, so the function only receives
		// non-null items.
		setText(item == null ? "" : textFunction.apply(item));
	}
}
