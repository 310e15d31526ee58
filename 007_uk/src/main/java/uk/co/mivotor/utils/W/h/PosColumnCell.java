/*
 * Turns a column into a one-based row-number column. The constructor makes it unsortable,
 * fixed-width and styled. Install builds a ColumnWidthSizer from the table's virtual flow, and
 * each update writes the row number and queues a width adjustment.
 */
package uk.co.mivotor.utils.W.h;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.VirtualFlow;

public final class PosColumnCell<S, T> implements uk.co.mivotor.utils.W.c.CellRenderer<S, T> {
    private final TableColumnBase<S, T> column;
    private uk.co.mivotor.utils.V.table.Action sizer;

    public PosColumnCell(final TableColumnBase<S, T> column) {
        this.column = column;
        column.setSortable(false);
        column.setResizable(false);
        column.getStyleClass().add("pos-column-align");
    }

    @Override
    public final void install(final IndexedCell<T> cell,
                                  final ColumnSelection<S> selection,
                                  final Supplier<TableColumnBase<?, ?>> source) {
        // Requires the selection to be a TableViewSelection. The flow is null before the table has
        // a skin, and in that case the sizer keeps its minimum width.
        VirtualFlow<?> flow = ((TableViewSelection<S>) selection).virtualFlow();
        this.sizer = new ColumnWidthSizer<>(this.column, flow, cell);
    }

    @Override
    public final void update(final IndexedCell<T> cell) {
        setRowNumber(cell);

        // adjust the column width later on the FX application thread
        Platform.runLater(() -> this.sizer.run());
    }

    @Override
    public final void reset(final IndexedCell<T> cell) {
    }

    private static void setRowNumber(final IndexedCell cell) {
        // Index 0 shows as 1.
        cell.setText(Integer.toString(cell.getIndex() + 1));
    }
}
