/*
 * Pairs each sort direction with the matching JavaFX table and tree-table sort types; UNSORTED
 * holds null for both, since JavaFX offers only ascending and descending constants.
 */
package uk.co.mivotor.utils.utils;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TreeTableColumn;

public enum SortType
{
    UNSORTED(null, null),
    ASCENDING(TableColumn.SortType.ASCENDING, TreeTableColumn.SortType.ASCENDING),
    DESCENDING(TableColumn.SortType.DESCENDING, TreeTableColumn.SortType.DESCENDING);

    private final TableColumn.SortType mTableColumnSortType;
    private final TreeTableColumn.SortType mTreeTableColumnSortType;

    SortType(TableColumn.SortType tableColumnSortType, TreeTableColumn.SortType treeTableColumnSortType)
    {
        mTableColumnSortType = tableColumnSortType;
        mTreeTableColumnSortType = treeTableColumnSortType;
    }

}
