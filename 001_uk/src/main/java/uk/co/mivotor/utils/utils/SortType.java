/*
 * Maps a column sort state to the matching JavaFX TableColumn and TreeTableColumn sort types, and
 * UNSORTED yields null from both getters.
 */
package uk.co.mivotor.utils.utils;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TreeTableColumn;

public enum SortType {

	UNSORTED(null, null),
	ASCENDING(TableColumn.SortType.ASCENDING, TreeTableColumn.SortType.ASCENDING),
	DESCENDING(TableColumn.SortType.DESCENDING, TreeTableColumn.SortType.DESCENDING)
    ;

	private final TableColumn.SortType mTableColumnSortType;
	private final TreeTableColumn.SortType mTreeTableColumnSortType;

	SortType(final TableColumn.SortType tc, final TreeTableColumn.SortType ttc) {
		mTableColumnSortType = tc;
		mTreeTableColumnSortType = ttc;
	}

	public final TableColumn.SortType getTableColumnSortType() {
		return mTableColumnSortType;
	}

	public final TreeTableColumn.SortType getTreeTableColumnSortType() {
		return mTreeTableColumnSortType;
	}

}
