/*
 * Shows a numeric item as an integer formatted with the default locale's NumberFormat; for
 * example, 1234567 shows as 1,234,567 in an English locale.
 */
package uk.co.mivotor.utils.W.h;

import java.text.NumberFormat;
import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

public final class NumberFormatCell<S, T> implements uk.co.mivotor.utils.W.c.CellRenderer<S, T> {
    @Override
    public final  void install(final IndexedCell<T> cell,
                                   final ColumnSelection<S> columnSelection,
                                   final Supplier<TableColumnBase<?, ?>> source) {
    }

    @Override
    public final void update(final IndexedCell<T> cell) {
        // intValue drops any fraction, so 3.9 shows as 3; an item that is not a Number fails the
        // cast.
        cell.setText(NumberFormat.getInstance().format(((Number) cell.getItem()).intValue()));
    }

    @Override
    public final void reset(final IndexedCell<T> cell) {
    }
}
