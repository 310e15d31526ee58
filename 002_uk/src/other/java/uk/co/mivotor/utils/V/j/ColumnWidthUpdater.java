/*
 * Derives a preferred column width from the digit count of the last visible cell's index. The
 * count is measured as a run of "8" characters at the cell's font size. The result is never
 * allowed below a floor fixed at construction, from the header text width or 32. updateWidth
 * recomputes this on every call.
 */
package uk.co.mivotor.utils.V.j;

import java.util.Optional;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps a column's preferred width wide enough for the row number of the
 * last visible cell, and never narrower than its header.
 */
public final class ColumnWidthUpdater<S, T> implements WidthUpdater {

    private final TableColumnBase<S, T> column;
    private final VirtualFlow<?> flow;
    private final double minWidth;

    public ColumnWidthUpdater(
            final TableColumnBase<S, T> pColumn,
            final VirtualFlow<?> pFlow,
            final IndexedCell<T> pCell
    ) {
        this.column = pColumn;
        this.flow = pFlow;
        // The header text width plus 10 padding, raised to at least 32. For example, a header
        // measuring 15 gives 25, which becomes 32.
        this.minWidth = Math.max(ColumnWidthUpdater.measureText(this.column.getText(), ColumnWidthUpdater.fontSize(pCell)), 32);
    }

    @Override
    public final void updateWidth() {
        // With a null flow or no last visible cell, the floor is used as the measured width.
        double measuredWidth = Optional.ofNullable(this.flow)
                .map(VirtualFlow::getLastVisibleCell)
                .map(ColumnWidthUpdater::measureIndexWidth)
                .orElse(this.minWidth);

        // Skips the write when the measured value already equals the current preferred width.
        if (measuredWidth != this.column.getPrefWidth()) {
            this.column.setPrefWidth(Math.max(this.minWidth, measuredWidth));
        }
    }

    private static double measureIndexWidth(final IndexedCell<?> pCell) {
        int index = pCell.getIndex();

        // Count the decimal digits of the index.
        int charCount = 0;
        // Index 0 gives zero digits and index 125 gives three.
        for (int i = index; i > 0; i /= 10) {
            charCount++;
        }

        // One extra character allows for the 1-based row number. For example, index 99 counts two
        // digits, measures "888", and covers row 100.
        return measureText(StringUtils.repeat("8", charCount + 1), fontSize(pCell));
    }

    private static double measureText(final String pText, final int pSize) {
        return TextMeasure.widthAtSize(pText, pSize) + 10;
    }

    private static int fontSize(final IndexedCell<?> pCell) {
        // The font size is truncated to an int before measuring.
        return (int) pCell.getFont().getSize();
    }
}
