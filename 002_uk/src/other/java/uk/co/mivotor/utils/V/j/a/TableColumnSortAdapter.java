/*
 * Adapts a JavaFX TableColumn to the sort handling inherited from id. It exposes the column's
 * sortTypeProperty and turns each TableColumn.SortType value into the shared SortType enum.
 */
package uk.co.mivotor.utils.V.j.a;

import uk.co.mivotor.utils.bg.m.columns.AbstractColumnWrapper;
import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.utils.SortType;

final class TableColumnSortAdapter extends id {

	@SuppressWarnings({ "unchecked" })
	TableColumnSortAdapter(AbstractColumnWrapper<?, ?, ?> columnAdapter,
			TableColumn<?, ?> column) {
		// The unchecked cast only changes the row type to Object so that the column matches the
		// superclass constructor.
		super(columnAdapter, (TableColumn<Object, ?>) column);
	}

	@Override
	protected final ObjectProperty id1986286646(TableColumnBase column) {
		return ((TableColumn<?, ?>) column).sortTypeProperty();
	}

	// Maps the table sort type to the common one
	@Override
	protected final SortType id1986286646(Object sortType) {
		// A null sort type makes this enum switch throw NullPointerException.
		return switch ((TableColumn.SortType) sortType) {
			case ASCENDING -> SortType.ASCENDING;
			case DESCENDING -> SortType.DESCENDING;
		};
	}

}
