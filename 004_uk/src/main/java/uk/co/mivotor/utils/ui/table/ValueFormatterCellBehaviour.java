package uk.co.mivotor.utils.ui.table;

import javafx.scene.control.IndexedCell;
import javafx.util.Callback;

/**
 * Allows default table cells to render values converted using a specific formatter,
 * that could be passed any object type.
 */
public class ValueFormatterCellBehaviour<S, T> implements TableCellBehaviour<S, T> {
    private final Callback<Object, String> formatter;

    public ValueFormatterCellBehaviour(Callback<Object, String> formatter) {
        this.formatter = formatter;
    }

    @Override
    public void updateTableCell(IndexedCell<T> cell) {
        cell.setText(formatter.call(cell.getItem()));
    }

}
