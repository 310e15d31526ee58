/*
 * Adapts tree-table columns for the shared sort listener base by reading each column's sort type
 * property and mapping the tree column's ascending and descending values onto the utility
 * SortType.
 */
package uk.co.mivotor.utils.bg.m.columns;

import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.utils.utils.SortType;

final class TreeSortAdapter extends SortTypeListener {

	TreeSortAdapter(final TreeTableSortListener listener, final TreeTableColumn<?, ?> column) {
		super(Objects.requireNonNull(listener), column);
	}

	@Override
	protected final SortType toSortType(final Object type) {
		// The switch covers both tree-column sort constants, so it needs no default branch.
		return switch ((TreeTableColumn.SortType) type) {
			case ASCENDING -> SortType.ASCENDING;
			case DESCENDING -> SortType.DESCENDING;
		};
	}

	@Override
	protected final ObjectProperty<?> sortTypeProperty(final TableColumnBase column) {
		return ((TreeTableColumn<?, ?>) column).sortTypeProperty();
	}
}
