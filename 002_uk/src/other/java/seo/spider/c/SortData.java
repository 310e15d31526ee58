/*
 * Holds an immutable pairing of a column with an ascending or descending sort. Both constructors
 * are private, so instances come only from ascending, descending or NONE.
 */
package seo.spider.c;

import uk.co.mivotor.utils.utils.SortType;

public final class SortData {
	private final seo.spider.columndata.id406866189 column;
	private final SortType sortType;

	/**
	 * NONE has a null column and a null sort type, so callers of getColumn or getSortType must
	 * handle null.
	 */
	public static final SortData NONE = new SortData();

	private SortData(seo.spider.columndata.id406866189 column, SortType sortType) {
		this.column = column;
		this.sortType = sortType;
	}

	private SortData() {
		column = null;
		sortType = null;
	}

	public static SortData ascending(seo.spider.columndata.id406866189 column) {
		return new SortData(column, SortType.ASCENDING);
	}

	public static SortData descending(seo.spider.columndata.id406866189 column) {
		return new SortData(column, SortType.DESCENDING);
	}

	public final seo.spider.columndata.id406866189 getColumn() {
		return column;
	}

	public final SortType getSortType() {
		return sortType;
	}

	@Override
	public final String toString() {
		return "SortData [mSortColumn=" + column + ", mSortType=" + sortType + "]";
	}
}
