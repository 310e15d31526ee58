/*
 * Table cell that renders its item as text. When that text is the placeholder "...", it reports
 * its row index to the row cache so the missing rows get fetched.
 */
package uk.co.mivotor.analyser.project.api.responsecodes.a;

import java.util.List;

import javafx.scene.control.TableRow;

import uk.co.mivotor.utils.W.c.CellRenderer;
import uk.co.mivotor.utils.W.c.RendererTableCell;
import uk.co.mivotor.utils.W.h.ColumnSelection;

public final class RowEllipsisCell<S,T> extends RendererTableCell<S,T> {
    private final RowCache rowCache;

    public RowEllipsisCell(RowCache rowCache, List<CellRenderer<S, T>> customStyleHandlers, ColumnSelection<S> style) {
        super(customStyleHandlers, style);
        this.rowCache = rowCache;
    }

    // a placeholder cell tells the cache that its row is visible, so the row can be requested
    @Override
    protected final void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);

        // Clears text and graphic so a reused cell shows nothing from its previous item.
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
        } else {
            if ("...".equals(item.toString()))
                notifyRowVisible(getTableRow());

            setText(item.toString());
        }
    }

    private void notifyRowVisible(TableRow<S> tableRow) {
        // No fetch is triggered when no cache or row is attached, or when the row is hidden.
        if (rowCache != null && tableRow != null && tableRow.isVisible())
            rowCache.rowVisible(tableRow.getIndex());
    }
}
