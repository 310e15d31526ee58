package uk.co.mivotor.utils.utils;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TreeTableColumn;

/**
 * Simple type for capturing what the sort type of a column is (both
 * columns and tree columns supported). Sort directions match those of the javafx enums.
 *
 */
public enum SortType {
    /**
     * Unsorted has no JavaFX counterpart, so both getters return null for it; callers must handle
     * null rather than assume a JavaFX sort type.
     */
    UNSORTED(null, null),
    ASCENDING(TableColumn.SortType.ASCENDING, TreeTableColumn.SortType.ASCENDING),
    DESCENDING(TableColumn.SortType.DESCENDING, TreeTableColumn.SortType.DESCENDING);

    /**
     * Each constant keeps the matching table and tree table direction so one value can drive
     * either column kind.
     */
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
