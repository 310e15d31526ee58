/*
 * Maps per-column settings onto flat properties keys of the form name_index, e.g. width_2 for the
 * width of the third column, stored in a file named after the config node. Getters return a fixed
 * default when a key is absent, so ColumnConfig can probe any index without extra checks.
 */
package uk.co.mivotor.utils.K;

import uk.co.mivotor.utils.utils.PropertiesSettings;
import uk.co.mivotor.utils.utils.SaveMode;
import uk.co.mivotor.utils.utils.SortType;

public final class ColumnPreferences extends PropertiesSettings {

   ColumnPreferences(final String basePath, final String baseFileName) {
      // The file name is the base name with ".properties" appended, and the inherited load runs
      // here, before any getter can be called.
      super(basePath, baseFileName + ".properties", SaveMode.NO_SAVE);
      load();
   }

   @Override
   protected final void setDefaults() {
   }

   /**
    * A missing key yields an empty string, which ColumnConfig treats as the end of the column
    * list.
    */
   final String getCanonicalName(final int col) {
      String key = "canonical_name";
      return getString(key + "_" + col).orElse("");
   }

   final void setCanonicalName(final int col, final String canonicalName) {
      String key = "canonical_name";
      setString(key + "_" + col, canonicalName);
   }

   final String getBaseName(final int col) {
      String key = "base_name";
      return getString(key + "_" + col).orElse("");
   }

   final void setBaseName(final int col, final String baseName) {
      String key = "base_name";
      setString(key + "_" + col, baseName);
   }

   final String getGroupName(final int col) {
      String key = "group_name";
      return getString(key + "_" + col).orElse("");
   }

   final void setGroupName(final int col, final String groupName) {
      String key = "group_name";
      setString(key + "_" + col, groupName);
   }

   final double getWidth(final int col) {
      String key = "width";
      return getDouble(key + "_" + col).orElse(0.0);
   }

   final void setWidth(final int col, final double width) {
      String key = "width";
      setDouble(key + "_" + col, width);
   }

   /**
    * Columns with no stored flag default to visible.
    */
   final boolean isVisible(final int col) {
      String key = "visible";
      return getBoolean(key + "_" + col).orElse(true);
   }

   final void setVisible(final int col, final boolean visible) {
      String key = "visible";
      setBoolean(key + "_" + col, visible);
   }

   /**
    * The sort type is stored as the enum ordinal and defaults to ASCENDING, so reordering the
    * SortType constants changes how existing files are read.
    */
   final SortType getSortType(final int col) {
      String key = "sort_type";
      int i = getInt(key + "_" + col).orElse(SortType.ASCENDING.ordinal());
      return SortType.values()[i];
   }

   final void setSortType(final int col, final SortType sortType) {
      String key = "sort_type";
      setInt(key + "_" + col, sortType.ordinal());
   }
}
