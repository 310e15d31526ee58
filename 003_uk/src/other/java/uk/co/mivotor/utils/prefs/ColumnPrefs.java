/*
 * Stores per-column settings in a properties file on top of PreferenceStore. Keys are formed from
 * the setting name, an underscore and the column index, e.g. width_3. Getters fall back to
 * defaults when a key is absent: empty strings for names, 0 for width, true for visibility and
 * ASCENDING for sort type.
 */
package uk.co.mivotor.utils.prefs;

import uk.co.mivotor.utils.utils.PreferenceStore;
import uk.co.mivotor.utils.utils.SaveMode;
import uk.co.mivotor.utils.utils.SortType;

public final class ColumnPrefs extends PreferenceStore {

  ColumnPrefs(String dir, String fileName) {
    super(dir, fileName + ".properties", SaveMode.NO_SAVE);
    // Loads stored values during construction, so getters see them straight away.
    load();
  }

  /**
   * An empty result is how ColumnConfig finds the end of the column list, because saveColumns
   * writes an empty canonical name after the last column.
   */
  final String readColumn(int idx) {
    String str = "" + "canonical_name" + "_" + idx;
    return getString(str).orElse("");
  }

  final void setCanonicalName(int col, String canName) {
    String str = "" + "canonical_name" + "_" + col;
    setString(str, canName);
  }

  final String getBaseName(int col) {
    String str = "" + "base_name" + "_" + col;
    String orElse = getString(str).orElse("");
    return orElse;
  }

  final void setBaseName(int col, String baseName) {
    String str = "" + "base_name" + "_" + col;
    setString(str, baseName);
  }

  final String getGroupName(int col) {
    String str = "" + "group_name" + "_" + col;
    String orElse = getString(str).orElse("");
    return orElse;
  }

  final void setGroupName(int col, String groupName) {
    String str = "" + "group_name" + "_" + col;
    setString(str, groupName);
  }

  final double getWidth(int col) {
    String str = "" + "width" + "_" + col;
    double orElse = getDouble(str).orElse(0d);
    return orElse;
  }

  final void setWidth(int col, double width) {
    String str = "" + "width" + "_" + col;
    setDouble(str, width);
  }

  final boolean isVisible(int col) {
    String str = "" + "visible" + "_" + col;
    boolean orElse = getBoolean(str).orElse(true);
    return orElse;
  }

  final void setVisible(int col, boolean visible) {
    String str = "" + "visible" + "_" + col;
    setBoolean(str, visible);
  }

  final SortType getSortType(int col) {
    String str = "" + "sort_type" + "_" + col;
    // The sort type is stored as its enum ordinal. Reordering the SortType constants changes what
    // saved files mean, and a stored number outside values() throws
    // ArrayIndexOutOfBoundsException.
    int orElse = getInt(str).orElse(SortType.ASCENDING.ordinal());
    return SortType.values()[orElse];
  }

  final void setSortType(int col, SortType sortType) {
    String str = "" + "sort_type" + "_" + col;
    setInt(str, sortType.ordinal());
  }

}
