/*
 * Holds one table column's saved settings. The canonical, base and group names are fixed at
 * construction, while width, visibility and sort type can change afterwards. ColumnConfig writes
 * each of these to ColumnPrefs by column index and reads them back the same way.
 */
package uk.co.mivotor.utils.prefs;

import uk.co.mivotor.utils.utils.SortType;

public final class ColumnData {

  /**
   * ColumnConfig uses this name to spot duplicate columns. An empty value is its end-of-list
   * marker, so a column saved with an empty canonical name would end the list early when it is
   * reloaded.
   */
  private final String canonicalName;
  private final String baseName;
  private final String groupName;
  private double width;
  private boolean shown;
  private SortType sortType;

  public ColumnData(String mCanonicalName, String mBaseName, String mGroupName, double mWidth,
                    boolean mIsShown, SortType mSortType) {
    this.canonicalName = mCanonicalName;
    this.baseName = mBaseName;
    this.groupName = mGroupName;
    this.width = mWidth;
    this.shown = mIsShown;
    this.sortType = mSortType;
  }

  public final String getCanonicalName() {
    return canonicalName;
  }

  public final String getBaseName() {
    return baseName;
  }

  public final String getGroupName() {
    return groupName;
  }

  public final double getWidth() {
    return width;
  }

  public final boolean isShown() {
    return shown;
  }

  public final void setWidth(double width) {
    this.width = width;
  }

  public final void setShown(boolean shown) {
    this.shown = shown;
  }

  public final SortType getSortType() {
    return sortType;
  }

  public final void setSortType(SortType sortType) {
    this.sortType = sortType;
  }

  @Override
  public final String toString() {
    // The printed label and keys differ from the field names.
    return "PrefsColumnData"
        + " [mCanonicalName=" + this.canonicalName
        + ", mBaseName=" + this.baseName
        + ", mGroupName=" + this.groupName
        + ", mWidth=" + this.width
        + ", mIsShown=" + this.shown
        + ", mSortType=" + this.sortType
        + "]";
  }

}
