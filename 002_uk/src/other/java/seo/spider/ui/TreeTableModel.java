package seo.spider.ui;

import java.util.List;
import java.util.stream.IntStream;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

/**
 * Table model giving access to the content of JavaFX {@link TreeTableView}s.
 */
@SuppressWarnings("ClassWithoutLogger")
public final class TreeTableModel<T extends id1970062486> implements id124064123 {

    /**
     * The JavaFX tree table view
     */
    private final TreeTableView<T> treeTable;

    /**
     * The column names
     */
    private final List<String> columnNames;

    /**
     * Number of columns to display path information
     */
    private int pathColumnCount;

    /**
     * Creates a tree table model wrapping the provided {@code treeTable} and {@code columnNames}.
     *
     * @param treeTable   the tree table
     * @param columnNames the column names
     */
    public TreeTableModel(final TreeTableView<T> treeTable, final List<String> columnNames) {
        // The path column count is computed once here, so later expanding or collapsing rows does
        // not change it.
        this.treeTable = treeTable;
        this.columnNames = columnNames;

        // Discover how many columns are needed to represent paths
        this.pathColumnCount = IntStream.range(0, treeTable.getExpandedItemCount())
                .map(row -> treeTable.getTreeItem(row).getValue().id142006137() + 1)
                .max().orElse(0);
    }

    /**
     * Creates a tree table model from the provided {@code treeTable} using
     * the associated column names.
     *
     * @param treeTable the tree table
     */
    public TreeTableModel(final TreeTableView<T> treeTable) {
        // Names come from the visible leaf columns, in display order.
        this(treeTable, treeTable.getVisibleLeafColumns().stream()
                .map(TableColumnBase::getText)
                .toList());
    }

    @Override
    public final int id1986286646() {
        return treeTable.getExpandedItemCount();
    }

    @Override
    public final int id142006137() {
        // The first tree column is replaced by the path columns. Example: 4 columns and a highest
        // item index of 2 give 3 path columns, so 4 + 3 - 1 = 6.
        return treeTable.getVisibleLeafColumns().size() + pathColumnCount - 1;
    }

    @Override
    public final String id1986286646(final int column) {

        if (column < pathColumnCount) {
            return String.format("%s %d",
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.path"), column + 1);
        }
        // With 3 path columns, model column 3 maps to columnNames index 1; index 0 is never used.
        return columnNames.get(column - pathColumnCount + 1);
    }

    @Override
    public final Object id1986286646(final int row, final int column) {
        Object value = null;
        final T item = treeTable.getTreeItem(row).getValue();
        // Path cells other than the one matching the item's index are returned as null.
        if (column < pathColumnCount) {
            // Only the path column matching the item's index holds a value
            if (item.id142006137() == column) {
                value = item.id1986286646();
            }
        } else {
            final TreeTableColumn<T, ?> tableColumn =
                    treeTable.getVisibleLeafColumns().get(column - pathColumnCount + 1);
            value = tableColumn.getCellData(row);
        }
        return value;
    }
}
