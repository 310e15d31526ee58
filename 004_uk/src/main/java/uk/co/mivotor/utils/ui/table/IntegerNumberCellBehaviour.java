/*
 * Replaces a cell's text with its item's whole-number value in the default locale's format, so
 * 1234.9 shows as "1,234" in an English locale.
 */
package uk.co.mivotor.utils.ui.table;

import java.text.NumberFormat;

import javafx.scene.control.IndexedCell;

public class IntegerNumberCellBehaviour<S, T> implements TableCellBehaviour<S, T> {

    @Override
    public void updateTableCell(IndexedCell<T> cell) {
        cell.setText(NumberFormat.getInstance().format(((Number) cell.getItem()).intValue()));
    }
}
