/*
 * Pairs each stat type with style ids for positive and negative values: ISSUE styles a positive
 * value red and a negative one green, while STAT does the reverse.
 */
package seo.spider.seoelements;

public enum FilterKeyStatType {

	ISSUE ("overview-table-cell-red"   , "overview-table-cell-green"),
	STAT  ("overview-table-cell-green" , "overview-table-cell-red");

	private final String mPositiveValueId;
	private final String mNegativeValueId;

	FilterKeyStatType(final String positiveValueId, final String negativeValueId) {
		this.mPositiveValueId = positiveValueId;
		this.mNegativeValueId = negativeValueId;
	}

	public final String getPositiveValueId() {
		return mPositiveValueId;
	}

	public final String getNegativeValueId() {
		return mNegativeValueId;
	}
}
