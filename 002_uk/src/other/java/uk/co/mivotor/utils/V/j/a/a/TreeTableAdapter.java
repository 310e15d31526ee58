/*
 * Exposes a TreeTableView's columns, selection and per-column sort direction through TableAdapter.
 * Sorting casts the base column to TreeTableColumn, so a column from another kind of table throws
 * ClassCastException.
 */
package uk.co.mivotor.utils.V.j.a.a;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.utils.SortType;

public final class TreeTableAdapter<R> implements TableAdapter {

	private final TreeTableView<R> table;

	public TreeTableAdapter(TreeTableView<R> table) {
		this.table = table;
	}

	@Override
	public final Control getControl() {
		return table;
	}

	@Override
	public final ObservableList<TreeTableColumn<R, ?>> getColumns() {
		return table.getColumns();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void applySortType(TableColumnBase base, SortType sortType) {
		TreeTableColumn column = (TreeTableColumn) base;
		// A sort type is set only when the SortType yields a non-null value; otherwise the column
		// is left unchanged.
		Optional.ofNullable(sortType.id142006137())
			.ifPresent(t -> column.setSortType(t));
	}

	@Override
	public final void clearSelection() {
		table.getSelectionModel().clearSelection();
	}
}
