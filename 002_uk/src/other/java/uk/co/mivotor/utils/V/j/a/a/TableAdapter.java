package uk.co.mivotor.utils.V.j.a.a;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.utils.SortType;

/**
 * An adapter to hide the differences between a {@link TableView} and {@link TreeTableView}.
 * <p>
 * Allows a single user to use either a {@code TableColumn} or {@code TreeTableColumn} without being tightly tied to
 * a {@code TableView} or {@code TreeTableView} respectively.
 */
public interface TableAdapter<R, C extends TableColumnBase<R, ?>> {

	/**
	 * Gets the control, either a {@link TableView} or a {@link TreeTableView}.
	 *
	 * @return the control
	 */
	Control getControl();

	/**
	 * The columns of this table adapter.
	 * <p>
	 * This is a {@link ObservableList} that can be listened to for changes.
	 *
	 * @return the columns
	 */
	ObservableList<C> getColumns();

	/**
	 * Sets the column's sort direction from the given sort type; implementations leave the column
	 * untouched when the sort type maps to no direction.
	 */
	void applySortType(C column, SortType sortType);

	/**
	 * Clears the row or cell selection of the underlying control.
	 */
	void clearSelection();
}
