package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class SearchConsoleColumns {

  public static final Column2 gscKeyColumn = new Column2("gsc_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);

  public static final Column2 sharedKeyColumn = UrlColumns.urlColumn;

  public static final Column2 clicksColumn = new Column2("clicks", "INT", DbInputOutputType.INT);

  public static final Column2 clickThroughRateColumn = new Column2("clickthrough_rate", "DOUBLE PRECISION", DbInputOutputType.DOUBLE);

  public static final Column2 impressionsColumn = new Column2("impressions", "INT", DbInputOutputType.INT);

  public static final Column2 positionColumn = new Column2("position", "DOUBLE PRECISION", DbInputOutputType.DOUBLE);

  public static List<Column2> getColumns() {
    // Arrays.asList is fixed-size, so callers that need to add columns must use getMutableColumns.
    return Arrays.asList(gscKeyColumn, sharedKeyColumn, clicksColumn, clickThroughRateColumn, impressionsColumn, positionColumn);
  }

  public static List<Column2> getMutableColumns() {
    ArrayList<Column2> mutableList;
    (mutableList = new ArrayList<>()).addAll(getColumns());
    return mutableList;
  }
}
