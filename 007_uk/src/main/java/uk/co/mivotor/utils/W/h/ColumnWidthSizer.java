/*
 * Sizes a row-number column so that it is wide enough for the largest index among the visible
 * rows, and never narrower than its header text. The minimum is fixed at construction from the
 * header text and the cell font. Each run measures a string of eights as long as the last visible
 * row's index needs and sets that as the preferred width.
 */
package uk.co.mivotor.utils.W.h;

import java.util.Optional;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.commons.lang3.StringUtils;

/**
 * Adjust the preferred column width to the width of the contents.
 */
public final class ColumnWidthSizer<S, T> implements uk.co.mivotor.utils.V.table.Action {
    private final TableColumnBase<S, T> column;
    private final VirtualFlow<?> flow;
    private final double minWidth;

    public ColumnWidthSizer(final TableColumnBase<S, T> column,
                            final VirtualFlow<?> flow,
                            final IndexedCell<T> cell) {
        this.column = column;
        this.flow = flow;
        // The minimum is the header text width plus 10 pixels of padding, but at least 32.
        this.minWidth = Math.max(headerTextWidth(cell), 32);
    }

    @Override
    public final void run() {
        double width = lastVisibleWidth();
        if (width != this.column.getPrefWidth()) {
            this.column.setPrefWidth(Math.max(minWidth, width));
        }
    }

    private double lastVisibleWidth() {
        // Falls back to minWidth while there is no flow or no last visible cell.
        return Optional.ofNullable(this.flow)
                .map(VirtualFlow::getLastVisibleCell)
                .map(ColumnWidthSizer::rowNumberWidth)
                .orElse(minWidth);
    }

    private static double rowNumberWidth(IndexedCell<?> cell) {
        // Example: index 123 has 3 digits, plus one, so "8888" is measured.
        int charCount = digitCount(cell.getIndex());
        String maxLengthText = StringUtils.repeat('8', charCount);
        return paddedTextWidth(maxLengthText, fontSize(cell));
    }

    private double headerTextWidth(IndexedCell<T> cell) {
        return paddedTextWidth(column.getText(), fontSize(cell));
    }

    private static double paddedTextWidth(String text, int fontSize) {
        return TextMeasure.measureWidth(text, fontSize) + 10;
    }

    private static int fontSize(IndexedCell<?> cell) {
        // The size is truncated, so a 12.5 font is measured at 12.
        return (int) cell.getFont().getSize();
    }

    private static int digitCount(final int number) {
        int n = number;
        int digits = 0;
        while (n > 0) {
            n = n / 10;
            digits++;
        }
        // Zero yields 1, 9 yields 2, and 10 yields 3.
        return digits + 1;
    }
}
