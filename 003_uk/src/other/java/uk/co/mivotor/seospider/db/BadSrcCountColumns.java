/*
 * Defines the two columns of a per-URL bad source count table, which all() returns in a fixed
 * order.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class BadSrcCountColumns {

  /**
   * This is the same Column2 instance as ApiRequestColumns.urlColumn, so both tables share one URL
   * column definition.
   */
  public static final Column2 urlColumn = ApiRequestColumns.urlColumn;
  public static final Column2 badSrcCount =
      new Column2(
          "bad_src_count", "INT", DbInputOutputType.INT
      );

  public static List<Column2> all() {
    return Arrays.asList(
      urlColumn,
      badSrcCount
    );
  }
}
