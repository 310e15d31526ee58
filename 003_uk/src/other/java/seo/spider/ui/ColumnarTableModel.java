/*
 * Read-only grid view over a TableView's columns, exposing cell values, header names and counts
 * through ColumnSettingsAccess. Headers and columns are looked up by the same index, so the two
 * lists must be aligned.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Generic columnar model
 */
public abstract class ColumnarTableModel implements ColumnSettingsAccess {

    private final int rowCount;
    private final List<TableColumn<?, ?>> columns;
    private final List<String> headers;

    protected ColumnarTableModel(TableView<?> tableView, List<TableColumn<?, ?>> columns,
            List<String> headers) {
        // The row count is taken once here, so rows added to or removed from the table later are
        // not reflected.
        this.rowCount = tableView.getItems().size();
        this.columns = columns;
        this.headers = headers;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        // Each value is read live from the column, so it can differ from what the table held when
        // the row count was taken.
        return columns.get(columnIndex).getCellData(rowIndex);
    }

    @Override
    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(int column) {
        return headers.get(column);
    }

    @Override
    public final int getColumnCount() {
        return columns.size();
    }
}
