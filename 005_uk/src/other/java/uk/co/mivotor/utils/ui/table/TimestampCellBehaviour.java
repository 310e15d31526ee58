/*
 * Shows a cell's item, which must be a Number, as a date-time string built by LocalDateUtils for
 * the zone given at construction.
 */
package uk.co.mivotor.utils.ui.table;

import java.time.ZoneId;

import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.utils.LocalDateUtils;

public class TimestampCellBehaviour<S, T> implements TableCellBehaviour<S, T> {

	private final ZoneId zoneId;

	public TimestampCellBehaviour(ZoneId zoneId) {

		this.zoneId = zoneId;
	}

	@Override
	public void updateTableCell(IndexedCell<T> cell) {

		// A non-Number item throws ClassCastException and a null item throws NullPointerException
		// here.
		cell.setText(LocalDateUtils.toDateTimeString(((Number) cell.getItem()).longValue(), zoneId));
	}

}
