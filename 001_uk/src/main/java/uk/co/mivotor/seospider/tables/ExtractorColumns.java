/*
 * The column set for extractor results: the encoded URL key, an extractor index and the matched
 * text, in the order getColumns returns them.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

public final class ExtractorColumns {

  /**
   * Shares the very TableField object defined in UrlColumns rather than declaring its own.
   */
  public static final TableField urlColumn = UrlColumns.encodedUrlColumn;

  public static final TableField extractorIdxColumn =
      new TableField("extractor_idx", "INT NOT NULL", DbInputOutputType.INT);

  public static final TableField matchedColumn =
      new TableField("matched", "TEXT", DbInputOutputType.TEXT);

  /**
   * Arrays.asList gives a fixed-size list, so callers can replace entries but cannot add or remove
   * any.
   */
  public static List<TableField> getColumns() {
    return Arrays.asList(urlColumn, extractorIdxColumn, matchedColumn);
  }
}
