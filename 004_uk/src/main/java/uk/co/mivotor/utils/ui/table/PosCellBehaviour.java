/*
 * Shows each row's 1-based number in the cell and keeps the column's preferred width wide enough
 * for the widest number likely to appear. The constructor also fixes the column's sort, resize and
 * style settings.
 */
package uk.co.mivotor.utils.ui.table;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import org.apache.commons.lang3.StringUtils;

public class PosCellBehaviour<S, T> implements TableCellBehaviour<S, T> {
    private final TableColumnBase<S, T> column;

    private int columnWidth;
    private int headerWidth = -1;

    public PosCellBehaviour(TableColumnBase<S, T> tableColumn) {
        column = tableColumn;
        column.setSortable(false);
        column.setResizable(false);
        column.getStyleClass().add("pos-column-align");
    }

    @Override
    public void updateTableCell(IndexedCell<T> cell) {
        // For an empty cell the index is -1, so row becomes 0, digitCount stays 0 and the width is
        // measured for "8".
        int row = cell.getIndex() + 1;
        cell.setText(Integer.toString(row));

        int digitCount = 0;
        while (row > 0) {
            digitCount += 1;
            row /= 10;
        }
        // One extra digit gives headroom. For example, index 99 gives row 100, which has 3 digits,
        // so the width is measured for "8888".
        String possibleMaxText = StringUtils.repeat("8", digitCount + 1);
        int width = TextWidthHelpers.calculateWidthFromText(possibleMaxText, (int) cell.getFont().getSize());
        if (width != columnWidth) {
            // A value of -1 means the header has not been measured yet. The header is measured
            // only once and the result is reused.
            if (headerWidth == -1) {
                headerWidth = TextWidthHelpers.calculateWidthFromText(column.getText(), (int) cell.getFont().getSize());
            }
            columnWidth = Math.max(headerWidth, width);
            // Add a small amount for padding
            column.setPrefWidth(columnWidth + 10);
        }
    }
}
