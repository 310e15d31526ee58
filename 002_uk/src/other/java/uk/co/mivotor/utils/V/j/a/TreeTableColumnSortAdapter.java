/*
 * Adapts a JavaFX TreeTableColumn to the sort handling inherited from id. It exposes the column's
 * sortTypeProperty and maps TreeTableColumn.SortType values onto the shared SortType enum.
 */
package uk.co.mivotor.utils.V.j.a;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.utils.utils.SortType;

final class TreeTableColumnSortAdapter extends id {

	@SuppressWarnings({ "unchecked" })
	TreeTableColumnSortAdapter(id247932021<?, ?, ?> columnAdapter,
			TreeTableColumn<?, ?> column) {
		super(columnAdapter, (TreeTableColumn<Object, ?>) column);
	}

	@Override
	protected final ObjectProperty id1986286646(
			TableColumnBase column) {
		// Any column that is not a TreeTableColumn fails this cast with ClassCastException.
		return ((TreeTableColumn<?, ?>) column).sortTypeProperty();
	}

	// Maps the tree table sort type to the common one
	@Override
	protected final SortType id1986286646(Object sortType) {
		return switch ((TreeTableColumn.SortType) sortType) {
			case ASCENDING -> SortType.ASCENDING;
			case DESCENDING -> SortType.DESCENDING;
		};
	}

}
