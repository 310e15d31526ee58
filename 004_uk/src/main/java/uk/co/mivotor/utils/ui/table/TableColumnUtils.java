/*
 * Tells whether a column is the row-number column by looking at its header text.
 */
package uk.co.mivotor.utils.ui.table;

import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.messages.UiStrings;

public class TableColumnUtils {
    private TableColumnUtils() {
    }

    public static boolean isPosColumn(TableColumnBase<?, ?> column) {
        if (column != null) {
            String text = column.getText();
            // Both an empty header and the translated "table.column.pos" label count as the
            // position column. A null column gives false.
            return text.isEmpty() || text.equals(UiStrings.translate("table.column.pos"));
        }
        return false;
    }
}
