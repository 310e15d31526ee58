/*
 * Holds a JavaFX TableView and exposes it as both the LinkCell's table and its display node, with
 * no wrapping of its own.
 */
package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;

public final class TableHolderImpl<T> implements LinkCell<T>
{
	private TableView<T> table;

	TableHolderImpl(TableView<T> table)
	{
		this.table = table;
	}

	@Override
	public final Node getNode() { return table; }

	@Override
	public final TableView<T> getTable() { return table; }
}
