/*
 * Makes cell text that does not fit end in an ellipsis. The overrun style is set again on every
 * update, and install and reset leave the cell untouched.
 */
package uk.co.mivotor.utils.W.h;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.TableColumnBase;

public final class EllipsisCell<S, T> implements uk.co.mivotor.utils.W.c.CellRenderer<S, T> {
    @Override
    public final void install(final IndexedCell<T> cell,
                                  final ColumnSelection<S> selection,
                                  final Supplier<TableColumnBase<?, ?>> source) {
    }

    @Override
    public final void update(final IndexedCell<T> cell) {
        cell.setTextOverrun(OverrunStyle.ELLIPSIS);
    }

    @Override
    public final void reset(final IndexedCell<T> cell) {
    }
}
