package uk.co.mivotor.seospider.ui.table;

import java.util.List;

import javafx.scene.Node;

/**
 * The interface for wrapping a list of items with some controls nodes.
 * @param <T> the cell item type
 */
public interface ListControl<T> {

	/**
	 * Replaces the shown items with the given list.
	 */
	void setItems(final List<T> items);

	int size2();

	void clear2();

	Node getNode();
}
