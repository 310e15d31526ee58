/*
 * Loads and saves an ordered list of table column settings in a per-name preferences store, with
 * one numbered group of keys per column. Columns are read from index 0 upward until an index whose
 * canonical name is empty, and they are saved the same way, with an empty name written just past
 * the last column. Preferences.init must have run before construction, because the constructor
 * opens the store.
 */
package uk.co.mivotor.utils.K;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.SortType;

public class ColumnConfig {
   private static final Logger logger = LogManager.getLogger(ColumnConfig.class);

   private final ColumnPreferences prefs;

   public ColumnConfig(String nodeName) {
      prefs = Preferences.open(nodeName);
   }

   public final List<ColumnData> load() {
      List<ColumnData> colList = new ArrayList<>();

      int col = 0;
      ColumnData colData = readColumn(col);
      // Reading stops at the first empty canonical name, so saving 2 columns over an earlier 4
      // writes an empty name at index 2, and the leftover index 3 stays stored but is never read.
      while (colData != null) {
         colList.add(colData);
         col++;
         colData = readColumn(col);
      }

      // Canonical names identify columns; if any name repeats, the whole stored config is cleared
      // and saved, and an empty list is returned.
      if (hasDuplicates(colList)) {
         logger.error("Found duplicate columns in config, resetting config");
         prefs.clear();
         prefs.save();
         colList.clear();
      }

      return colList;
   }

   public final void save(List<ColumnData> colDataList) {
      int col = 0;
      for (ColumnData colData : colDataList) {
         writeColumn(colData, col);
         col++;
      }
      // An empty canonical name marks the end of the saved columns
      prefs.setCanonicalName(col, "");
      prefs.save();
   }

   private void writeColumn(ColumnData colData, int col) {
      prefs.setCanonicalName(col, colData.getCanonicalName());
      prefs.setBaseName(col, colData.getBaseName());
      prefs.setGroupName(col, colData.getGroupName());
      prefs.setWidth(col, colData.getWidth());
      prefs.setVisible(col, colData.isVisible());
      prefs.setSortType(col, colData.getSortType());
   }

   /**
    * Clears the stored values but does not call save, unlike the duplicate reset in load.
    */
   public final void reset() {
      prefs.clear();
   }

   private ColumnData readColumn(int col) {
      ColumnData colData = null;
      String canonicalName = prefs.getCanonicalName(col);
      if (!canonicalName.isEmpty()) {
         String baseName = prefs.getBaseName(col);
         String groupName = prefs.getGroupName(col);
         double width = prefs.getWidth(col);
         boolean isShown = prefs.isVisible(col);
         SortType sortType = prefs.getSortType(col);
         colData = new ColumnData(canonicalName, baseName, groupName, width, isShown, sortType);
      }
      return colData;
   }

   private static boolean hasDuplicates(List<ColumnData> colList) {
      Set<String> seen = new HashSet<>();
      boolean duplicates = false;
      for (ColumnData colData : colList) {
         String canonicalName = colData.getCanonicalName();
         if (!seen.add(canonicalName)) {
            duplicates = true;
            break;
         }
      }
      return duplicates;
   }
}
