package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.NullColumnType;
import uk.co.mivotor.analyser.db.tables.Tables;
import uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener;
import uk.co.mivotor.db.utils.DbTable;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.ProgressUpdate;

/**
 * Buffers rows in memory by key and writes them all through one prepared insert when write is
 * called.
 */
public abstract class AbstractSqlTable
  implements TableWriter
{
  private static final Logger logger = LogManager.getLogger(AbstractSqlTable.class);
  protected final ColumnMetaDataList columns;
  protected final Supplier<Connection> connectionSupplier;
  protected final Map<String, RowData> rowsByKey = new HashMap<>();
  private final PreparedStatement insertStatement;
  
  protected AbstractSqlTable(Supplier<Connection> connectionSupplier, String insertSql, ColumnMetaDataList columns)
  {
    this.connectionSupplier = connectionSupplier;
    this.columns = columns;
    this.insertStatement = prepareInsert(insertSql);
  }
  
  @Override
  public final void write(ProgressListener listener)
  {
    logger.debug(() -> "Writing out " + this.rowsByKey.size() + " rows");
    // Progress is reported about every thousandth of the rows
    int interval = this.rowsByKey.size() / 1000;
    int count = 0;
    for (RowData rowData : this.rowsByKey.values()) {
      logger.debug(() -> "Writing row " + rowData);
      insertRow(rowData);
      if (interval != 0)
      {
        count++;
        if (count % interval == 0) {
          listener.onProgress(new ProgressUpdate(count, this.rowsByKey.size(), 
          
            Translations.translate("optimizedview.populating_table")));
        }
      }
    }
  }
  
  protected static final List<ColumnMetaData> columnsOf(ColumnMetaDataList columns)
  {
    // Null-typed columns are dropped here, so insert placeholders, binding and new rows all use
    // the same column set and order.
    return (List)columns.forTables(Arrays.asList(new DbTable[] { Tables.table })).stream()
      .filter(c -> !(c.type() instanceof NullColumnType))
      .collect(Collectors.toList());
  }
  
  protected static List<String> columnNames(ColumnMetaDataList columns)
  {
    return (List)columnsOf(columns).stream().map(c -> c.column().name()).collect(Collectors.toList());
  }
  
  protected static void setInitialValues(String key, int level, String path, RowData rowData, boolean flag)
  {
    rowData.put(Tables.keyColumn.name(), key);
    rowData.put(Tables.countColumn.name(), Integer.valueOf(0));
    rowData.put(Tables.levelColumn.name(), Integer.valueOf(level));
    rowData.put(Tables.pathColumn.name(), path);
    rowData.put(Tables.flagColumn.name(), Boolean.valueOf(flag));
  }
  
  protected final void insertRow(RowData rowData)
  {
    try
    {
      bindRow(rowData);
      insertStatement.execute();
    }
    catch (Throwable t)
    {
      // Checked SQL exceptions pass through unchanged as unchecked ones.
      throw rethrow(t);
    }
  }
  
  /**
   * Keys not yet buffered are ignored, so a parent must be added before its children to be
   * counted.
   */
  protected final void incrementCount(String key)
  {
    RowData rowData = rowsByKey.get(key);
    if (rowData != null)
    {
      int count = ((Integer)rowData.get(Tables.countColumn.name())).intValue();
      rowData.put(Tables.countColumn.name(), Integer.valueOf(count + 1));
    }
  }
  
  private void bindRow(RowData rowData)
  {
    StatementBinder binder = new StatementBinder(rowData, insertStatement);
    columnsOf(columns).forEach(cm -> cm.type().bind(binder));
  }
  
  private PreparedStatement prepareInsert(String table)
  {
    try
    {
      List<String> columnNames = columnNames(columns);
      String sql = 
      
        "INSERT INTO " + table + " (" + StringUtils.join(columnNames, ", ") + ") VALUES(" + StringUtils.repeat("?", ",", columnNames.size()) + ")";
      return ((Connection)connectionSupplier.get()).prepareStatement(sql);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  protected static RowData newRowData(ColumnMetaDataList columns)
  {
    List<ColumnMetaData> columnMetaData = columnsOf(columns);
    RowDataCollector dataCollector = new RowDataCollector();
    columnMetaData.forEach(c -> c.type().collect(dataCollector));
    return dataCollector.rowData;
  }
  
  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
