package uk.co.mivotor.utils.V.j;

/**
 * Represents the row and column of an anchor cell.
 */
final class Anchor {
    /**
     * The values are immutable and fixed when the anchor is created; the constructor does no range
     * checking.
     */
    private final int mRow;
    private final int mColumn;

    /**
     * Creates a new {@link Anchor} with the given parameters.
     *
     * @param row the selected row
     * @param column the selected column
     */
    public Anchor( final int row, final int column ) {
        mRow = row;
        mColumn = column;
    }

    /**
     * Returns the selected row.
     *
     * @return the selected row
     */
    public final int row() {
        return mRow;
    }

    /**
     * Returns the selected column.
     *
     * @return the selected column
     */
    public final int column() {
        return mColumn;
    }

    /**
     * For logging only; the result looks like "Anchor [mRow=2, mColumn=5]".
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append( "Anchor [mRow=" ).append( mRow );
        sb.append( ", mColumn=" ).append( mColumn );
        sb.append( "]" );
        return sb.toString();
    }
}
