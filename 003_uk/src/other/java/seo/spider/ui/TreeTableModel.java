/*
 * Flattens an expanded TreeTableView into a plain grid for ColumnSettingsAccess. The tree's first
 * column is replaced by pathColumnCount synthetic "Path N" columns, one per depth code. Each row's
 * name appears only in the column whose index equals its code. The remaining tree columns follow
 * at shifted indexes. The path column count is fixed at construction, while the row count is read
 * live.
 */
package seo.spider.ui;

import java.util.List;
import java.util.stream.IntStream;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.seospider.messages.Messages;

public final class TreeTableModel<T extends LabeledCode> implements ColumnSettingsAccess {
    private final TreeTableView<T> treeView;
    private final List<String> headerNames;
    private int pathColumnCount;

    public TreeTableModel(TreeTableView<T> treeView) {
        // Header names come from the visible leaf columns but are indexed like getColumns(), so
        // hidden or nested columns would shift the names.
        this(treeView, treeView.getVisibleLeafColumns()
                .stream()
                .map(TableColumnBase::getText)
                .toList());
    }

    public TreeTableModel(TreeTableView<T> treeView, List<String> headerNames) {
        this.treeView = treeView;
        this.headerNames = headerNames;

        // Codes of 0, 1 and 2 give max(code + 1) = 3 path columns. With no expanded rows the count
        // is 0.
        pathColumnCount = IntStream.range(0, this.treeView.getExpandedItemCount())
                .map(i -> this.treeView.getTreeItem(i).getValue().getCode() + 1) // code is zero-indexed
                .max()
                .orElse(0);
    }

    @Override
    public final int getRowCount() {
        return treeView.getExpandedItemCount();
    }

    @Override
    public final int getColumnCount() {
        // With 4 tree columns and pathColumnCount 3, there are 3 path columns plus tree columns 1
        // to 3, giving 6.
        return treeView.getColumns().size() + pathColumnCount - 1; // -1 as "Path" column header is already "count"ed in pathColumnCount
    }

    @Override
    public final String getColumnName(int column) {
        final String columnName;
        if (column < pathColumnCount) { // fake path columns
            columnName = String.format("%s %d", Messages.get("column.path"), column + 1);
        } else {
            // Grid column 3 with pathColumnCount 3 maps to tree column 1; tree column 0 is never
            // exposed directly.
            int columnIndex = column - pathColumnCount + 1;
            columnName = headerNames.get(columnIndex);
        }

        return columnName;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        Object value = null;
        T item = treeView.getTreeItem(row).getValue();
        // Every path column except the one matching the row's code stays null, so a code-1 row
        // fills only "Path 2".
        if (column < pathColumnCount) { // fake path columns
            int code = item.getCode();
            if(code == column){
                value = item.getName();
            }
        } else {
            int columnIndex = column - pathColumnCount + 1;
            value = treeView.getColumns().get(columnIndex).getCellData(row);
        }
        return value;
    }
}
