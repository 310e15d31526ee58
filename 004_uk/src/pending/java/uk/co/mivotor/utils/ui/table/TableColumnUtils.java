package uk.co.mivotor.utils.ui.table;

import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class TableColumnUtils {
    private TableColumnUtils() {
    }

    /**
     * A column counts as the row-number column when its text is empty or equals the localised
     * position label; null gives false.
     */
    public static boolean isPosColumn(TableColumnBase<?, ?> column) {
        if (column != null) {
            String text = column.getText();
            return text.isEmpty() || text.equals(UtilsKeys.tableColumnPos());
        }
        return false;
    }
}
