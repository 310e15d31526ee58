/*
 * Maps each sort state to the matching JavaFX TableColumn and TreeTableColumn sort types.
 */
package uk.co.mivotor.utils.utils;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TreeTableColumn;

public enum SortType {

    /**
     * UNSORTED has no JavaFX counterpart, so both getters return null for it; callers must check
     * before using the value.
     */
    UNSORTED(null, null),
    ASCENDING(TableColumn.SortType.ASCENDING, TreeTableColumn.SortType.ASCENDING),
    DESCENDING(TableColumn.SortType.DESCENDING, TreeTableColumn.SortType.DESCENDING);

    private final TableColumn.SortType mTableColumnSortType;
    private final TreeTableColumn.SortType mTreeTableColumnSortType;

    SortType(TableColumn.SortType tableColumnSortType, TreeTableColumn.SortType treeTableColumnSortType) {
        mTableColumnSortType = tableColumnSortType;
        mTreeTableColumnSortType = treeTableColumnSortType;
    }

    public final TableColumn.SortType getTableColumnSortType() {
        return mTableColumnSortType;
    }

    public final TreeTableColumn.SortType getTreeTableColumnSortType() {
        return mTreeTableColumnSortType;
    }

}
