/*
 * Renders a numeric item as date-time text, formatted by DateTimeUtils in the zone given at
 * construction. Install and reset do nothing, so only update changes the cell.
 */
package uk.co.mivotor.utils.W.h;

import java.time.ZoneId;
import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class DateTimeCell<S, T> implements uk.co.mivotor.utils.W.c.CellRenderer<S, T> {
    private final ZoneId zone;

    public DateTimeCell(final ZoneId zoneId) {
        this.zone = zoneId;
    }

    @Override
    public final void install(final IndexedCell<T> cell,
                                  final ColumnSelection<S> selection,
                                  final Supplier<TableColumnBase<?, ?>> source) {
    }

    @Override
    public final void update(final IndexedCell<T> cell) {
        cell.setText(into8601(cell.getItem(), this.zone));
    }

    @Override
    public final void reset(final IndexedCell<T> cell) {
    }

    private static String into8601(final Object item, final ZoneId zone) {
        // The item must be a Number: any other type fails the cast, and a null item throws
        // NullPointerException when it is unboxed.
        return DateTimeUtils.formatDateTime(((Number) item).longValue(), zone);
    }
}
