/*
 * Renders a numeric cell item as a date-time string in a fixed time zone.
 */
package uk.co.mivotor.utils.ui.table;

import java.time.ZoneId;

import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.utils.LocalDateUtils;

public class TimestampCellBehaviour<S, T> implements TableCellBehaviour<S, T> {
    private final ZoneId zone;

    public TimestampCellBehaviour(ZoneId zone) {
        this.zone = zone;
    }

    @Override
    public void updateTableCell(IndexedCell<T> cell) {
        // The item must be a Number, because the cast fails otherwise. The number is passed on as
        // a long.
        cell.setText(LocalDateUtils.toDateTimeString(((Number) cell.getItem()).longValue(), zone));
    }
}
