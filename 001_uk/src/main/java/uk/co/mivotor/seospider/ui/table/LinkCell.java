package uk.co.mivotor.seospider.ui.table;

import java.util.function.UnaryOperator;

import javafx.scene.Node;
import javafx.scene.control.TableView;

/**
 * A node that shows a table, perhaps wrapped; getTable always gives the table itself.
 */
public interface LinkCell<T>
{
	Node getNode();
	TableView<T> getTable();

	/**
	 * Hands this holder to f and returns what f gives back, so wrappers can be chained around a
	 * table.
	 */
	default LinkCell<T> decorate(UnaryOperator<LinkCell<T>> f)
	{
		return f.apply(this);
	}

	/**
	 * Starts a chain from a bare table.
	 */
	static <T2> TableHolderImpl<T2> create(TableView<T2> table)
	{
		return new TableHolderImpl<>(table);
	}
}
