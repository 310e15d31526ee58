/*
 * Pairs a ColumnProperty with the table column built for it.
 */
package uk.co.mivotor.ui.javafx;

import java.util.function.Supplier;

import javafx.scene.control.TableColumn;

import uk.co.mivotor.analyser.column.ColumnProperty;

public final class TableColumnData<R, T> {

    private final ColumnProperty columnProperty;
    private final TableColumn<R, T> column;

    public TableColumnData(final ColumnProperty columnProperty, final Supplier<TableColumn<R, ?>>
            supplier) {
        this.columnProperty = columnProperty;
        // The supplier is called once, here; the cast is unchecked, so a column whose cell type is
        // not T fails only later, where a T value is used.
        @SuppressWarnings("unchecked") final TableColumn<R, T> tableColumn =
                (TableColumn<R, T>) supplier.get();
        this.column = tableColumn;
    }

    public ColumnProperty columnProperty() {
        return columnProperty;
    }

    public TableColumn<R, T> column() {
        return column;
    }

    @Override
    public String toString() {
        return "TableColumnData [mColumnProperty=" + columnProperty + ", mColumn=" + column + "]";
    }
}
