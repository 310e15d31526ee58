/*
 * Pairs a style id for positive changes with one for negative changes, with POSITIVE_GREEN and
 * NEGATIVE_GREEN holding the same two ids swapped; getStyleId passes the value and both ids to
 * SfStringUtils.selectString to pick one.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.utils.string.SfStringUtils;

public enum ChangeCellPerspective {
	POSITIVE_GREEN("overview-table-cell-green", "overview-table-cell-red"),
	NEGATIVE_GREEN("overview-table-cell-red", "overview-table-cell-green");

	private final String mPositiveStyleId;
	private final String mNegativeStyleId;

	ChangeCellPerspective(String positiveStyleId, String negativeStyleId) {
		this.mPositiveStyleId = positiveStyleId;
		this.mNegativeStyleId = negativeStyleId;
	}

	public final String getStyleId(Number changeValue) {
		return SfStringUtils.selectString(changeValue, mNegativeStyleId, null, mPositiveStyleId);

	}
}
