/*
 * Sizes a table's index column to fit its numbers. The constructor fixes a floor from the header
 * text's width, with 32 as the least value. Each run measures a string of 8s one digit longer than
 * the last visible cell's index. It then sets the preferred width to the larger of that width and
 * the floor.
 */
package uk.co.mivotor.utils.V.table;

import java.util.Optional;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.commons.lang3.StringUtils;

public final class ColumnWidthAdjuster<S, T> implements Action {

    private final TableColumnBase<S, T> column;
    private final VirtualFlow<?> flow;
    private final double minWidth;

    public ColumnWidthAdjuster(
            final TableColumnBase<S, T> imColumn,
            final VirtualFlow<?> imFlow,
            final IndexedCell<T> visibleCell) {

        this.column = imColumn;
        this.flow = imFlow;
        this.minWidth = Math.max(paddedWidth(this.column.getText(), fontSize(visibleCell)), 32.0);
    }

    @Override
    public void run() {
        // With no flow or no visible cell, the width falls back to the floor.
        final double indexColumnWidth = Optional.ofNullable(flow)
                .map(VirtualFlow::getLastVisibleCell)
                .map(ColumnWidthAdjuster::indexColumnWidth)
                .orElse(minWidth);

        if (indexColumnWidth != this.column.getPrefWidth()) {
            this.column.setPrefWidth(Math.max(minWidth, indexColumnWidth));
        }
    }

    private static double indexColumnWidth(final IndexedCell<?> lastVisibleCell) {
        final int lowestVisibleIndex = lastVisibleCell.getIndex();
        int numberOfDigits = 0;

        int index = lowestVisibleIndex;
        // Counts decimal digits: index 123 gives 3 digits and the text "8888", while an index of 0
        // or below gives 0 digits and the text "8".
        while (index > 0) {
            index /= 10;
            numberOfDigits += 1;
        }

        final String text = StringUtils.repeat("8", numberOfDigits + 1);
        final int fontSize = fontSize(lastVisibleCell);
        return paddedWidth(text, fontSize);
    }

    private static double paddedWidth(final String text, final int fontSize) {
        // Ten units of padding are added to the text width that TextMetrics reports.
        return TextMetrics.measureTextWidth(text, fontSize) + 10;
    }

    private static int fontSize(final IndexedCell<?> visibleCell) {
        return (int) visibleCell.getFont().getSize();
    }
}
