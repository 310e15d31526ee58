/*
 * Holds one column's saved settings as ColumnStore reads and writes them. The canonical name, base
 * name and group name are fixed at construction, while width, visibility and sort type can be
 * changed in place. ColumnStore treats the canonical name as the column's identity and rejects a
 * stored set in which two columns share it.
 */
package uk.co.mivotor.utils.J;

import uk.co.mivotor.utils.utils.SortType;

public final class PrefsColumnData {
	private final String mCanonicalName;
	private final String mBaseName;
	private final String mGroupName;
	private double mWidth;
	private boolean mIsShown;
	private SortType mSortType;

	public PrefsColumnData(String canonicalName, String baseName, String groupName, double width, boolean isShown, SortType sortType) {
		mCanonicalName = canonicalName;
		mBaseName = baseName;
		mGroupName = groupName;
		mWidth = width;
		mIsShown = isShown;
		mSortType = sortType;
	}

	public final String getCanonicalName() {
		return mCanonicalName;
	}

	public final String getBaseName() {
		return mBaseName;
	}

	public final String getGroupName() {
		return mGroupName;
	}

	public final double getWidth() {
		return mWidth;
	}

	/**
	 * Saved under the "visible" key in ColumnPrefs.
	 */
	public final boolean isShown() {
		return mIsShown;
	}

	public final void setWidth(double mWidth) {
		this.mWidth = mWidth;
	}

	public final void setShown(boolean mIsShown) {
		this.mIsShown = mIsShown;
	}

	public final SortType getSortType() {
		return mSortType;
	}

	public final void setSortType(SortType mSortType) {
		this.mSortType = mSortType;
	}

	/**
	 * Lists every field by its member name and is meant for logging.
	 */
	@Override
	public final String toString() {
		//noinspection StringBufferReplaceableByString
		StringBuilder sb = new StringBuilder();
		sb.append("PrefsColumnData [mCanonicalName=");
		sb.append(mCanonicalName);
		sb.append(", mBaseName=");
		sb.append(mBaseName);
		sb.append(", mGroupName=");
		sb.append(mGroupName);
		sb.append(", mWidth=");
		sb.append(mWidth);
		sb.append(", mIsShown=");
		sb.append(mIsShown);
		sb.append(", mSortType=");
		sb.append(mSortType);
		sb.append("]");
		return sb.toString();
	}
}
