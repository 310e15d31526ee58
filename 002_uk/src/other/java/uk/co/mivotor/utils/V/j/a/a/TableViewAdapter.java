/*
 * Exposes a table control's columns, selection clearing and column sort direction through the
 * TableAdapter interface. The overriding sort method casts the generic column to TableColumn and
 * hands it to the static helper, which does the work.
 */
package uk.co.mivotor.utils.V.j.a.a;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;

import uk.co.mivotor.utils.utils.SortType;

public final class TableViewAdapter<R> implements TableAdapter {

	private final TableView<R> table;

	public TableViewAdapter(seo.spider.ui.j.id1986286646 table) {
		this.table = table;
	}

	@Override
	public final Control getControl() {
		return table;
	}

	@Override
	public final ObservableList<TableColumn<R, ?>> getColumns() {
		return table.getColumns();
	}

	/**
	 * Static so that code holding a TableColumn can apply a sort type without an adapter instance.
	 */
	public static void applySortType(TableColumn column, SortType sortType) {
		// When the SortType yields null, the column keeps its current sort type.
		Optional.ofNullable(sortType.id1986286646())
			.ifPresent(t -> column.setSortType(t));
	}

	@Override
	public final void clearSelection() {
		table.getSelectionModel().clearSelection();
	}

	@Override
	public final void applySortType(TableColumnBase column, SortType sortType) {
		// A column that is not a TableColumn fails this cast with ClassCastException.
		applySortType((TableColumn) column, sortType);
	}
}
