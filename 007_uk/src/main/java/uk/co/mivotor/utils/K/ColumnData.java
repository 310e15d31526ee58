/*
 * Holds the settings of one table column: a fixed identity (canonical, base and group names) plus
 * a width, visibility flag and sort order that can change. ColumnConfig uses the canonical name as
 * the key for its duplicate check and as the end marker of the stored list, so a column with an
 * empty canonical name ends the list when it is read back.
 */
package uk.co.mivotor.utils.K;

import uk.co.mivotor.utils.utils.SortType;

public final class ColumnData {

   private final String canonicalName;
   private final String baseName;
   private final String groupName;
   /**
    * Width, visibility and sort type are the only fields that can change after construction,
    * through their setters.
    */
   private double width;
   private boolean visible;
   private SortType sortType;

   public ColumnData(final String canonicalName, final String baseName, final String groupName, final double width,
         final boolean visible, final SortType sortType) {
      this.canonicalName = canonicalName;
      this.baseName = baseName;
      this.groupName = groupName;
      this.width = width;
      this.visible = visible;
      this.sortType = sortType;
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

   public final boolean isVisible() {
      return visible;
   }

   public final void setWidth(final double width) {
      this.width = width;
   }

   public final void setVisible(final boolean visible) {
      this.visible = visible;
   }

   public final SortType getSortType() {
      return sortType;
   }

   public final void setSortType(final SortType sortType) {
      this.sortType = sortType;
   }

   @Override
   public final String toString() {
      return "PrefsColumnData [mCanonicalName=" + canonicalName + ", mBaseName=" + baseName + ", mGroupName=" + groupName
            + ", mWidth=" + width + ", mIsShown=" + visible + ", mSortType=" + sortType + "]";
   }

}
