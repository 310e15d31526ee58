package uk.co.mivotor.utils.V.j;

import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.w.id142006137;

public final class PositionColumns {

    /**
     * @return true if the column is the position column, false otherwise.
     */
    public static boolean isPositionColumn(final TableColumnBase<?, ?> pColumn) {
        // Recognises the column by its localised header text, so a column whose text equals the
        // translated label counts even if not decorated. Null header text throws.
        return pColumn != null && pColumn.getText().equals(id142006137.id1986286646("table.column.pos"));
    }
}
