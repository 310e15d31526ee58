/*
 * Mutable rectangle of cells given by inclusive minimum and maximum rows and columns. It can be
 * built from two CellAnchor corners in any order, tested for containing another range, and
 * compared field by field.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.Objects;

final class SelectedRange {

    private int minRow;
    private int maxRow;
    private int minColumn;
    private int maxColumn;

    SelectedRange(int minRow, int maxRow, int minColumn, int maxColumn){
        // Each bound must lie between 0 and Integer.MAX_VALUE - 1, otherwise checkIndex throws
        // IndexOutOfBoundsException; the setters below skip this check.
        this.minRow = Objects.checkIndex(minRow, Integer.MAX_VALUE);
        this.maxRow = Objects.checkIndex(maxRow, Integer.MAX_VALUE);
        this.minColumn = Objects.checkIndex(minColumn, Integer.MAX_VALUE);
        this.maxColumn = Objects.checkIndex(maxColumn, Integer.MAX_VALUE);
    }

    /**
     * Orders the anchors' coordinates, so anchors (5, 1) and (2, 3) give rows 2 to 5 and columns 1
     * to 3.
     */
    SelectedRange(CellAnchor anchor1, CellAnchor anchor2){
        this(Math.min(anchor1.getRow(),anchor2.getRow()),Math.max(anchor1.getRow(), anchor2.getRow()),
                Math.min(anchor1.getColumn(), anchor2.getColumn()),Math.max(anchor1.getColumn(), anchor2.getColumn()));
    }

    final int getMinRow(){
        return minRow;
    }

    final int getMaxRow(){
        return maxRow;
    }

    final int getMinColumn(){
        return minColumn;
    }

    final int getMaxColumn(){
        return maxColumn;
    }

    final void setMinRow(int minRow){
        this.minRow = minRow;
    }

    final void setMaxRow(int maxRow){
        this.maxRow = maxRow;
    }

    final void setMinColumn(int minColumn){
        this.minColumn = minColumn;
    }

    final void setMaxColumn(int maxColumn){
        this.maxColumn = maxColumn;
    }

    /**
     * Inclusive on every side, so a range contains itself and any range that shares its edges.
     */
    final boolean contains(SelectedRange range){
        return minRow <= range.minRow &&
               maxRow >= range.maxRow &&
               minColumn <= range.minColumn &&
               maxColumn >= range.maxColumn;
    }

    @Override
    public final int hashCode(){
        // Instances cannot be used as keys in hash-based sets or maps; compare them with equals.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object obj){
        if (this == obj){
            return true;
        }
        if (!(obj instanceof SelectedRange)){
            return false;
        }

        SelectedRange selectedRange = (SelectedRange) obj;
        return minRow == selectedRange.minRow &&
               maxRow == selectedRange.maxRow &&
               minColumn == selectedRange.minColumn &&
               maxColumn == selectedRange.maxColumn;
    }

    @Override
    public final String toString(){
        return "SelectedRange [mMinRow=" + minRow + ", mMaxRow=" + maxRow + ", mMinColumn=" + minColumn + ", mMaxColumn=" +
                maxColumn + "]";
    }
}
