package uk.co.mivotor.utils.V.j;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.VirtualFlow;

/**
 * Configures the current column as the position column: it cannot be
 * sorted or resized, gets the position column style, and shows the
 * row number in each cell.
 */
public final class PositionColumnDecorator<S, T> implements CellDecorator<S, T> {

    private final TableColumnBase<S, T> column;
    private WidthUpdater widthUpdater;

    /**
     * Creates a new position column decorator for the
     * given column.
     *
     * @param pColumn The column to be configured as position column.
     */
    public PositionColumnDecorator(final TableColumnBase<S, T> pColumn) {
        // Sorting and resizing are turned off once, when the decorator is built, not per cell.
        this.column = pColumn;
        pColumn.setSortable(false);
        pColumn.setResizable(false);
        pColumn.getStyleClass().add("pos-column-align");
    }

    @Override
    public final void install(
            final DecoratedTableCell tableCell,
            final SelectionHandler pSelectionHandler,
            final Supplier pColumnSupplier
    ) {
        // The selection handler must also be an id284993349; any other handler fails with
        // ClassCastException.
        VirtualFlow<?> flow = ((id284993349) pSelectionHandler).id1434253325();
        // Each installed cell replaces the updater, so the last installed cell's font sets the
        // header minimum.
        this.widthUpdater = new ColumnWidthUpdater<>(
                this.column,
                flow,
                tableCell
        );
    }

    @Override
    public final void decorate(final DecoratedTableCell pCell) {
        // Row numbers are one-based: index 0 shows "1".
        pCell.setText(Integer.toString(pCell.getIndex() + 1));
        // Deferred so the flow's last visible cell is current when the width is measured.
        Platform.runLater(() -> this.widthUpdater.updateWidth());
    }
}
