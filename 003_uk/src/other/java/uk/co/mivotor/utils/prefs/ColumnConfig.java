package uk.co.mivotor.utils.prefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import uk.co.mivotor.utils.preferences.PrefsInitializer;

public class ColumnConfig {

  private static final Logger logger = LogManager.getLogger(ColumnConfig.class);

  /*
    Each column config is a property file consisting of one key per column's setting. The name and
    number of the column are included in the key. Any properties in the file that do not match a
    retrieved key for a column are ignored.
   */

  private final ColumnPrefs store;

  public ColumnConfig(String subdir) {
    this.store = PrefsInitializer.getPrefs(subdir);
  }

  /**
   * Reads columns from index 0 upward and stops at the first index with no canonical name, so a
   * gap ends the list there.
   */
  public final List<ColumnData> loadColumns() {
    final var columns = new ArrayList<ColumnData>();
    var idx = 0;
    ColumnData column = readColumn(idx);
    while (column != null) {
      columns.add(column);
      idx++;
      column = readColumn(idx);
    }
    // Check for duplicate columns
    var duplicated = columns.stream()
        .map(ColumnData::getCanonicalName)
        .collect(Collectors.toList());
    // Two columns with the same canonical name wipe the whole stored config and return an empty
    // list rather than a partial one.
    if (new HashSet<>(duplicated).size() != duplicated.size()) {
      logger.error("Found duplicate columns in config, resetting config");
      store.clear();
      store.save();
      columns.clear();
    }
    return columns;
  }

  /**
   * Columns are written in list order, so their index in the file is their position in the list.
   */
  public final void saveColumns(List<ColumnData> l) {
    var i = 0;
    for (ColumnData column : l) {
      int idx = i;
      store.setCanonicalName(idx, column.getCanonicalName());
      store.setBaseName(idx, column.getBaseName());
      store.setGroupName(idx, column.getGroupName());
      store.setWidth(idx, column.getWidth());
      store.setVisible(idx, column.isShown());
      store.setSortType(idx, column.getSortType());
      i++;
    }
    // Add a blank entry to represent the end of the columns
    store.setCanonicalName(i, "");
    store.save();
  }

  public final void clear() {
    this.store.clear();
  }

  /**
   * Returns null when no canonical name is stored at idx, which is how loadColumns knows to stop.
   */
  private ColumnData readColumn(int idx) {
    ColumnData column = null;
    String cannonicalName = store.readColumn(idx);
    if (!cannonicalName.isEmpty()) {
      column = new ColumnData(
          cannonicalName,
          store.getBaseName(idx),
          store.getGroupName(idx),
          store.getWidth(idx),
          store.isVisible(idx),
          store.getSortType(idx));
    }
    return column;

  }

}
