package uk.co.mivotor.utils.ui.table;

/**
 * An immutable row/column cell position that marks one corner of a selection; its values are not
 * range-checked here.
 */
final class Anchor {

	private final int mRow;

	private final int mColumn;

	public Anchor(int row, int column) {

		mRow = row;
		mColumn = column;
	}

	/**
	 * <b>Function: </b> getter for mRow
	 * <hr>
	 * <b>Description: </b> Returns field mRow.
	 * 
	 * @return mRow
	 */
	public final int row() {

		return mRow;
	}

	/**
	 * <b>Function: </b> getter for mColumn
	 * <hr>
	 * <b>Description: </b> Returns field mColumn.
	 * 
	 * @return mColumn
	 */
	public final int column() {

		return mColumn;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {

		return "Anchor [mRow=" + mRow + ", mColumn=" + mColumn + "]";
	}

}
