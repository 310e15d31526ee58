/*
 * Recognises the row-number column by comparing its header text with the localised title under the
 * key table.column.pos; a null column gives false.
 */
package uk.co.mivotor.utils.W.h;

import javafx.scene.control.TableColumnBase;

public final class PosColumns {
    public static boolean isPosColumn(final TableColumnBase<?, ?> column) {
        return (column != null) && hasPosTitle(column.getText());
    }

    private static boolean hasPosTitle(final String title) {
        return title.equals(uk.co.mivotor.utils.x.Messages.getString("table.column.pos"));
    }
}
