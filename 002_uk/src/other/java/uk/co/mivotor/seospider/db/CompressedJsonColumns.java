package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTypes;
import uk.co.mivotor.seospider.c.Column;

/**
 * Columns of the compressed JSON table.
 */
public final class CompressedJsonColumns {
  public static final DbColumn KEY = DbColumns.KEY;

  public static final DbColumn COMPRESSED_JSON =
      new DbColumn("compressed_json", DbTypes.sized(1_000_000), DbInputOutputType.JSON);


  /**
   * @return the unmodifiable list of compressed json columns.
   */
  static List<DbColumn> all() {
    // Key and JSON columns come first, then one INT column per Column value in enum order.
    List<DbColumn> all = new ArrayList<>();

    all.add(KEY);
    all.add(COMPRESSED_JSON);

    for (var c : Column.values()) {
      all.add(column(c));
    }

    // Returned read-only; callers must copy to modify.
    return Collections.unmodifiableList(all);
  }


  /**
   * @param exclude the columns to exclude from the row.
   * @return all the compressed json columns, minus `exclude`.
   */
  static List<DbColumn> all(DbColumn ... exclude) {
    // A fresh list is built on each call, and an empty exclude keeps every column.
    return all().stream()
        .filter(column -> !ArrayUtils.contains(exclude, column))
        .toList();
  }


  public static DbColumn column(
      Column column) {
    // Each call makes a new DbColumn named by the column's id.
    return new DbColumn(column.id(), "INT", DbInputOutputType.INT);
  }
}
