/*
 * Immutable row-and-column pair marking one corner of a selection; SelectedRange takes two of them
 * and orders their rows and columns into bounds.
 */
package uk.co.mivotor.utils.bg.selection;

final class CellAnchor {
    private final int row;
    private final int column;

    public CellAnchor(int row, int column){
        this.row = row;
        this.column = column;
    }

    public final int getRow(){
        return row;
    }

    public final int getColumn(){
        return column;
    }

    @Override
    public final String toString(){
        return "Anchor [mRow=" + row + ", mColumn=" + column + "]";
    }
}
