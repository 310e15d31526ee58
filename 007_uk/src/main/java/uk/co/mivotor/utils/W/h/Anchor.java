/*
 * Holds an immutable row and column pair, read back through accessors, and toString prints both
 * values for inspection.
 */
package uk.co.mivotor.utils.W.h;

final class Anchor {
    private final int mRow;
    private final int mColumn;

    public Anchor(final int aRow, final int aColumn) {
        mRow = aRow;
        mColumn = aColumn;
    }

    public int row() {
        return mRow;
    }

    public int column() {
        return mColumn;
    }

    @Override
    public String toString() {
        return "Anchor [mRow=" + mRow + ", mColumn=" + mColumn + "]";
    }

}
