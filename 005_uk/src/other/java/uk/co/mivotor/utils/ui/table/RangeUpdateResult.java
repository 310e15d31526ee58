package uk.co.mivotor.utils.ui.table;

/**
 * Tells the caller whether the current selection should be refreshed and whether it must be
 * cleared first.
 */
final class RangeUpdateResult {

	private final boolean mUpdateSelection;

	private final boolean mClearSelection;

	RangeUpdateResult(boolean updateSelection, boolean clearSelection) {

		mUpdateSelection = updateSelection;
		mClearSelection = clearSelection;
	}

	/**
	 * <b>Function: </b> getter for mUpdateSelection
	 * <hr>
	 * <b>Description: </b> Returns field mUpdateSelection.
	 * 
	 * @return mUpdateSelection
	 */
	final boolean updateSelection() {

		return mUpdateSelection;
	}

	/**
	 * <b>Function: </b> getter for mClearSelection
	 * <hr>
	 * <b>Description: </b> Returns field mClearSelection.
	 * 
	 * @return mClearSelection
	 */
	final boolean clearSelection() {

		return mClearSelection;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {

		return "RangeUpdateResult [mUpdateSelection=" + mUpdateSelection + ", mClearSelection=" + mClearSelection + "]";
	}

}
