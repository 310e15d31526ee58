/*
 * Immutable pairing of a column with a sort direction, created only through ascending, descending
 * or the NONE constant.
 */
package seo.spider.displaystrategy;

import seo.spider.columndata.AbstractColumnData;

import uk.co.mivotor.utils.utils.SortType;

/**
 * A representation of the sorting that is performed on a data structure.
 */
public final class SortData {

  /**
   * Both getters return null for NONE, so callers must check before using either value.
   */
  public static final SortData NONE = new SortData();

  private final AbstractColumnData column;
  private final SortType sortType;

  private SortData(final AbstractColumnData column, final SortType sortType) {
    this.column = column;
    this.sortType = sortType;
  }

  /**
   * Used only to build NONE.
   */
  private SortData() {
    column = null;
    sortType = null;
  }

  public static SortData ascending(final AbstractColumnData column) {
    return new SortData(column, SortType.ASCENDING);
  }

  public static SortData descending(final AbstractColumnData column) {
    return new SortData(column, SortType.DESCENDING);
  }

  public final AbstractColumnData getColumn() {
    return column;
  }

  public final SortType getSortType() {
    return sortType;
  }

  @Override public final String toString() {
    return "SortData [mSortColumn=" + column + ", mSortType=" + sortType + "]";
  }


}
