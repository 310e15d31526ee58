package seo.spider.ui;

import javafx.scene.control.TableView;

/**
 * Export rows of a table as it is shown: its columns in order, headed by their text, and its
 * current items in their current order.
 */
public final class TableExportSource implements ChartItemSource {

    private final TableView<?> table;

    public TableExportSource(TableView<?> table) {
        this.table = table;
    }

    @Override
    public int getSize() {
        return table.getItems().size();
    }

    @Override
    public int getCount() {
        return table.getColumns().size();
    }

    @Override
    public String getLabel(int index) {
        // getColumns holds top-level columns only, hidden ones included, unlike the visible leaf
        // columns TableFilterModel takes.
        return table.getColumns().get(index).getText();
    }

    @Override
    public Object getValue(int index, int series) {
        // Here index picks the row and series the column.
        return table.getColumns().get(series).getCellData(index);
    }
}
