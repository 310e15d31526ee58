package uk.co.mivotor.utils.ui.table;

import java.util.Objects;

/**
 * A rectangular block of cells bounded by inclusive minimum and maximum row and column indices.
 */
final class SelectedRange {

	private int mMinRow;

	private int mMaxRow;

	private int mMinColumn;

	private int mMaxColumn;

	SelectedRange(int minRow, int maxRow, int minColumn, int maxColumn) {

		// Negative indices throw IndexOutOfBoundsException; min <= max is not checked here, unlike
		// in the anchor constructor.
		mMinRow = Objects.checkIndex(minRow, Integer.MAX_VALUE);

		mMaxRow = Objects.checkIndex(maxRow, Integer.MAX_VALUE);

		mMinColumn = Objects.checkIndex(minColumn, Integer.MAX_VALUE);

		mMaxColumn = Objects.checkIndex(maxColumn, Integer.MAX_VALUE);
	}

	/**
	 * Builds the range spanned by two anchors.
	 */
	SelectedRange(Anchor anchor1, Anchor anchor2) {

		// Anchors may come in either order, for example (5,1) and (2,3) give rows 2–5 and columns
		// 1–3.
		this(Math.min(anchor1.row(), anchor2.row()), Math.max(anchor1.row(), anchor2.row()), Math.min(anchor1.column(), anchor2.column()),
				Math.max(anchor1.column(), anchor2.column()));
	}

	/**
	 * <b>Function: </b> getter for mMinRow
	 * <hr>
	 * <b>Description: </b> Returns field mMinRow.
	 * 
	 * @return mMinRow
	 */
	final int minRow() {

		return mMinRow;
	}

	/**
	 * <b>Function: </b> getter for mMaxRow
	 * <hr>
	 * <b>Description: </b> Returns field mMaxRow.
	 * 
	 * @return mMaxRow
	 */
	final int maxRow() {

		return mMaxRow;
	}

	/**
	 * <b>Function: </b> getter for mMinColumn
	 * <hr>
	 * <b>Description: </b> Returns field mMinColumn.
	 * 
	 * @return mMinColumn
	 */
	final int minColumn() {

		return mMinColumn;
	}

	/**
	 * <b>Function: </b> getter for mMaxColumn
	 * <hr>
	 * <b>Description: </b> Returns field mMaxColumn.
	 * 
	 * @return mMaxColumn
	 */
	final int maxColumn() {

		return mMaxColumn;
	}

	/**
	 * <b>Function: </b> setter for mMinRow
	 * <hr>
	 * <b>Description: </b> Sets field mMinRow.
	 * 
	 * @param minRow
	 */
	final void setMinRow(int minRow) {

		mMinRow = minRow;
	}

	/**
	 * <b>Function: </b> setter for mMaxRow
	 * <hr>
	 * <b>Description: </b> Sets field mMaxRow.
	 * 
	 * @param maxRow
	 */
	final void setMaxRow(int maxRow) {

		mMaxRow = maxRow;
	}

	/**
	 * <b>Function: </b> setter for mMinColumn
	 * <hr>
	 * <b>Description: </b> Sets field mMinColumn.
	 * 
	 * @param minColumn
	 */
	final void setMinColumn(int minColumn) {

		mMinColumn = minColumn;
	}

	/**
	 * <b>Function: </b> setter for mMaxColumn
	 * <hr>
	 * <b>Description: </b> Sets field mMaxColumn.
	 * 
	 * @param maxColumn
	 */
	final void setMaxColumn(int maxColumn) {

		mMaxColumn = maxColumn;
	}

	/**
	 * Returns whether the other range lies completely inside this one.
	 */
	final boolean contains(SelectedRange other) {

		boolean contained = false;
		if (mMinRow <= other.mMinRow && mMaxRow >= other.mMaxRow && mMinColumn <= other.mMinColumn && mMaxColumn >= other.mMaxColumn) {
			contained = true;
		}

		return contained;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {

		// Ranges are mutable, so they are not meant to be hashed; using one as a hash key throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) {

		boolean equal = false;

		if (this == obj) {
			equal = true;
		} else if (!(obj instanceof SelectedRange other)) {
			equal = false;
		} else {
			equal = mMinRow == other.mMinRow && mMaxRow == other.mMaxRow && mMinColumn == other.mMinColumn && mMaxColumn == other.mMaxColumn;
		}

		return equal;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {

		return "SelectedRange [mMinRow=" + mMinRow + ", mMaxRow=" + mMaxRow + ", mMinColumn=" + mMinColumn + ", mMaxColumn=" + mMaxColumn + "]";
	}

}
