package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

/** Column definitions for bad src counts. */
public final class BadSrcColumns {
  /**
   * Rows are keyed by the shared encoded URL key, so they join against the URL table.
   */
  public static final TableField keyColumn = UrlColumns.encodedUrlKey;
  public static final TableField badSrcCount = new TableField(
      "bad_src_count", "INT", DbInputOutputType.INT);

  /** Get the bad src columns. */
  public static List<TableField> columns() {
    // The list order is the column order used when the table is created.
    return Arrays.asList(
        keyColumn,
        badSrcCount
    );
  }
}
