/*
 * Holds four int bounds of a rectangular cell selection. It is built either from explicit bounds
 * that must be non-negative, or from two corner positions in any order. Only the two-position
 * constructor orders each min below its max. The explicit constructor and the setters do not check
 * that ordering. contains and equals compare all four bounds.
 */
package uk.co.mivotor.utils.V.j;

import java.util.Objects;

/**
 * Row and column bounds of a rectangular selection of table cells.
 */
final class SelectedRange {
    private int minRow;
    private int maxRow;

    private int minColumn;
    private int maxColumn;

    SelectedRange(final int pMinRow, final int pMaxRow, final int pMinColumn, final int pMaxColumn) {
        // Objects.checkIndex throws IndexOutOfBoundsException for negative values and for
        // Integer.MAX_VALUE, because its bound is exclusive. Each bound must therefore lie in 0 to
        // MAX_VALUE - 1.
        this.minRow = Objects.checkIndex(pMinRow, Integer.MAX_VALUE);
        this.maxRow = Objects.checkIndex(pMaxRow, Integer.MAX_VALUE);
        this.minColumn = Objects.checkIndex(pMinColumn, Integer.MAX_VALUE);
        this.maxColumn = Objects.checkIndex(pMaxColumn, Integer.MAX_VALUE);
    }

    /**
     * Spans the range between two cell positions, in any order.
     */
    SelectedRange(final id234677204 pFirst, final id234677204 pSecond) {
        // The id1986286646 values become the row bounds and the id142006137 values become the
        // column bounds. For example, id1986286646 values 5 and 1 give rows 1 to 5.
        this(
                Math.min(pFirst.id1986286646(), pSecond.id1986286646()),
                Math.max(pFirst.id1986286646(), pSecond.id1986286646()),
                Math.min(pFirst.id142006137(), pSecond.id142006137()),
                Math.max(pFirst.id142006137(), pSecond.id142006137())
        );
    }

    final int minRow() {
        return this.minRow;
    }

    final int maxRow() {
        return this.maxRow;
    }

    final int minColumn() {
        return this.minColumn;
    }

    final int maxColumn() {
        return this.maxColumn;
    }

    /**
     * The setters store the value without the range check the constructors apply.
     */
    final void setMinRow(final int pInt) {
        this.minRow = pInt;
    }

    final void setMaxRow(final int pInt) {
        this.maxRow = pInt;
    }

    final void setMinColumn(final int pInt) {
        this.minColumn = pInt;
    }

    final void setMaxColumn(final int pInt) {
        this.maxColumn = pInt;
    }

    final boolean contains(final SelectedRange pRange) {
        // Inclusive on every side, so a range contains itself. Rows 1 to 5 by columns 2 to 4
        // contains rows 2 to 3 by column 4.
        return this.minRow <= pRange.minRow
                && this.maxRow >= pRange.maxRow
                && this.minColumn <= pRange.minColumn
                && this.maxColumn >= pRange.maxColumn;
    }

    @Override
    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object pThat) {
        if (this == pThat) {
            return true;
        } else if (!(pThat instanceof SelectedRange)) {
            return false;
        } else {
            SelectedRange other = (SelectedRange) pThat;
            return this.minRow == other.minRow
                    && this.maxRow == other.maxRow
                    && this.minColumn == other.minColumn
                    && this.maxColumn == other.maxColumn;
        }
    }

    @Override
    public final String toString() {
        return "SelectedRange [mMinRow="
                + this.minRow
                + ", mMaxRow="
                + this.maxRow
                + ", mMinColumn="
                + this.minColumn
                + ", mMaxColumn="
                + this.maxColumn
                + "]";
    }
}
