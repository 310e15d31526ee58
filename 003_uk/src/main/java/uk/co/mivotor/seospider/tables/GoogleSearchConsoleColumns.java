package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

/**
 * gsc_key is the UNIQUE column in this table, not the URL column.
 */
public final class GoogleSearchConsoleColumns {

  public static final TableField keyColumn = new TableField("gsc_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);

  public static final TableField urlColumn = UrlColumns.encodedUrlColumn;

  public static final TableField clicksColumn = new TableField("clicks", "INT", DbInputOutputType.INT);

  /**
   * Rate and position are stored as DOUBLE PRECISION, while clicks and impressions are INT.
   */
  public static final TableField ctrColumn = new TableField("clickthrough_rate", "DOUBLE PRECISION", DbInputOutputType.DOUBLE);

  public static final TableField impressionsColumn = new TableField("impressions", "INT", DbInputOutputType.INT);

  public static final TableField positionColumn = new TableField("position", "DOUBLE PRECISION", DbInputOutputType.DOUBLE);

  public static List<TableField> columns() {
    // Arrays.asList is fixed-size, so callers that need to add columns must use tableColumns.
    return Arrays.asList(keyColumn, urlColumn, clicksColumn, ctrColumn, impressionsColumn, positionColumn);
  }

  /**
   * Each call returns a new ArrayList, so adding to it never changes what columns() returns.
   */
  public static List<TableField> tableColumns() {
    ArrayList<TableField> mutableList;
    (mutableList = new ArrayList<>()).addAll(columns());
    return mutableList;
  }
}
