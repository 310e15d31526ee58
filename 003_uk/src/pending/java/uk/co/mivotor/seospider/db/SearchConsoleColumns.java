package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class SearchConsoleColumns {

  public static final TableField gscKeyColumn = new TableField("gsc_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);

  public static final TableField sharedKeyColumn = UrlColumns.encodedUrlColumn;

  public static final TableField clicksColumn = new TableField("clicks", "INT", DbInputOutputType.INT);

  public static final TableField clickThroughRateColumn = new TableField("clickthrough_rate", "DOUBLE PRECISION", DbInputOutputType.DOUBLE);

  public static final TableField impressionsColumn = new TableField("impressions", "INT", DbInputOutputType.INT);

  public static final TableField positionColumn = new TableField("position", "DOUBLE PRECISION", DbInputOutputType.DOUBLE);

  public static List<TableField> getColumns() {
    // Arrays.asList is fixed-size, so callers that need to add columns must use getMutableColumns.
    return Arrays.asList(gscKeyColumn, sharedKeyColumn, clicksColumn, clickThroughRateColumn, impressionsColumn, positionColumn);
  }

  public static List<TableField> getMutableColumns() {
    ArrayList<TableField> mutableList;
    (mutableList = new ArrayList<>()).addAll(getColumns());
    return mutableList;
  }
}
